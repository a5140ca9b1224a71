/*
 * Checks lobby on first launch and on later launches. It reads the agent settings and greets the
 * game with nativeSendUserData a single time, even across a pause and resume. It broadcasts a
 * single shortcut request. It acts on push extras by count. It forwards keyboard height changes as
 * a pair of previous and new heights.
 */
package com.pelranor.bydrqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pelranor.GameHarness;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.MyWebView;
import com.pelranor.sdk.SdkLogic;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LobbyTest extends GameHarness {

	@Test
	public void launchReadsAgentSettingsAndGreetsTheGameOnce() {
		assertEquals(1, AndroidApiSdk.m_iAgentID);
		assertEquals(AndroidApiSdk.THIRD_PAY_TYPE, AndroidApiSdk.m_iThirdInfullType);
		assertEquals(activity, SdkLogic.m_mainActivity);
		// After pause and resume the greeting list still holds a single entry, so resuming does
		// not greet the game again.
		controller.pause().resume();
		assertEquals(Arrays.asList("nativeSendUserData(1)"), calls("nativeSendUserData"));

		List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
		// Only the shortcut request from AndroidApi.AddShortCut is broadcast.
		assertEquals(1, broadcasts.size());
		Intent shortcut = broadcasts.get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("bydrqp", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertFalse(shortcut.getBooleanExtra("duplicate", true));
		Intent start = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(lobby.class.getName(), start.getComponent().getClassName());
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		// The icon extra names the drawable found through RTools.getDrawable("icon") in the app's
		// package.
		assertEquals("com.pelranor.bydrqp:drawable/icon", icon.resourceName);
	}

	private Intent push(int count) {
		return new Intent(activity, lobby.class).putExtra("push_Count", count);
	}

	@Test
	public void pushDataOnResumeOpensTheUrlOrReachesTheGameOncePerCount() {
		// Each launch builds a new lobby from the push intent. A push_IniUrl opens MyWebView
		// loading that URL, and no nativeCallBackIntentMsg call is recorded for it.
		launch(push(7).putExtra("push_IniUrl", "http://push.example/news"));
		WebView webView = awaitDialog(MyWebView.class).findViewById(R.id.webView);
		assertEquals("http://push.example/news", shadowOf(webView).getLastLoadedUrl());

		launch(push(8).putExtra("push_Msg", "hello"));
		// Count 8 was already handled, so this second push with the same count never reaches the
		// game.
		launch(push(8).putExtra("push_Msg", "again").putExtra("push_UserName", "u"));
		launch(push(9).putExtra("push_Msg", "bye").putExtra("push_UserName", "u").putExtra("push_PassWd", "p"));
		// A missing user name and password are recorded as nll, while count 9 passes both values
		// through.
		assertEquals(Arrays.asList("nativeCallBackIntentMsg(nll, nll, hello)", "nativeCallBackIntentMsg(u, p, bye)"),
				calls("nativeCallBackIntentMsg"));
	}

	@Test
	public void keyboardHeightChangeReachesTheGame() {
		activity.onKeyboardHeight(300);
		activity.onKeyboardHeight(0);
		// The first change reports 0 as the previous height; each later one reports the height the
		// game last received.
		assertEquals(Arrays.asList("nativeCallBackKeyboardChanged(0, 300)", "nativeCallBackKeyboardChanged(300, 0)"),
				calls("nativeCallBackKeyboardChanged"));
	}
}
