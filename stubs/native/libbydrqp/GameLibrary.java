/*
 * Stand-in for the game's native library libbydrqp (the C++ game and its link to the game's
 * server), which can't be had here. Robolectric runs the shadows beside this file in place of
 * the native methods; each call is kept here, its name and arguments in order, so that a run
 * reads what reached the game. The game's server answers an order request with the reply that
 * a run queued first, or "" when none was queued.
 */
package libbydrqp;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GameLibrary {
	private static final List<String> calls = new ArrayList<String>();
	public static final LinkedList<String> orderReplies = new LinkedList<String>();

	static synchronized void call(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
			sb.append(i == 0 ? "" : ", ").append(args[i]);
		calls.add(sb.append(')').toString());
	}

	static synchronized String nextOrderReply() {
		return orderReplies.isEmpty() ? "" : orderReplies.removeFirst();
	}

	public static synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	public static synchronized void reset() {
		calls.clear();
		orderReplies.clear();
	}
}
