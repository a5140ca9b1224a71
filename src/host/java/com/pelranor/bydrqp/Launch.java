package com.pelranor.bydrqp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import libbydrqp.GameLibrary;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches lobby in Robolectric, its host, as Android does (create, start, resume),
 * and prints what the activity logs and what reached the game (the native-library stand-in's
 * record). Run with: mvn -B -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Launch.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		// Robolectric's looper thread would keep the host running: end it here.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		// setup() drives create, start, postCreate, resume and visible, in the order Android uses
		// for a launch.
		Robolectric.buildActivity(lobby.class).setup();
		// Runs what the launch posted to the main looper, so those calls reach the game before the
		// record is printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Reached the game:");
		for (String call : GameLibrary.calls())
			System.out.println("  " + call);
	}
}
