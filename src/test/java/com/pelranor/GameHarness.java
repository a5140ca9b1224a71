/*
 * Base class for tests that need lobby running. Before each test it resets the static state of the
 * app and of the recording classes to fresh-start values, then launches lobby through the full
 * lifecycle. Subclasses use controller and activity, plus helpers that pump the main looper while
 * worker threads post to it. Other helpers filter GameLibrary.calls(), which records each call as
 * "name(args)" text, wait for dialogs and alerts, and make WeChat appear installed.
 */
package com.pelranor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.pelranor.bydrqp.lobby;
import com.pelranor.bydrqp.wxapi.WXEntryActivity;
import com.pelranor.bydrqp.wxapi.WXPayEntryActivity;
import com.pelranor.common.AndroidApiSdk;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import libbydrqp.GameLibrary;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Launches lobby as Android does, with the app's static state as on a fresh start. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	protected ActivityController<lobby> controller;
	protected lobby activity;

	@Before
	public void launch() {
		// Every static here goes back to its fresh value: null, false or empty, so no state set by
		// one test can reach the next.
		GameLibrary.reset();
		PayTask.lastOrderInfo = null;
		WXAPIFactory.lastReq = null;
		reset(lobby.class, "g_processExtraData", false);
		reset(lobby.class, "g_pCreateShortCut", false);
		// The list is emptied in place rather than replaced by a new one.
		ReflectionHelpers.<List<?>>getStaticField(lobby.class, "listPushCount").clear();
		reset(WXPayEntryActivity.class, "api", null);
		reset(WXEntryActivity.class, "api", null);
		reset(WXEntryActivity.class, "apiSend", null);
		reset(WXPayEntryActivity.WXSafePay.class, "m_bSafePay", false);
		AndroidApiSdk.m_bShowThirdDlg = false;
		// A null intent launches lobby the way a plain start would, with no extras.
		controller = launch(null);
		activity = controller.get();
		// The connection gets the type name that Android gives it.
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sets by reflection the type name that AndroidApi.GetNetStatusName returns for a
		// connected network.
		ReflectionHelpers.setField(cm.getActiveNetworkInfo(), "mTypeName", "MOBILE");
	}

	private static void reset(Class<?> c, String field, Object value) {
		ReflectionHelpers.setStaticField(c, field, value);
	}

	protected ActivityController<lobby> launch(Intent intent) {
		// setup runs create, start and resume. Each call builds a new lobby, so tests can launch
		// again with different intents while the first one is still alive.
		return Robolectric.buildActivity(lobby.class, intent).setup();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while worker threads post to it. */
	protected void until(String what, Callable<Boolean> condition) {
		try {
			// 500 rounds with a 10 ms sleep give roughly five seconds before the test fails.
			for (int i = 0; i < 500; i++) {
				// The looper is pumped before each check, so work that worker threads posted has
				// run before the condition is read.
				idle();
				if (condition.call())
					return;
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// Any exception from the condition fails the test as an AssertionError.
			throw new AssertionError(e);
		}
		fail("never came: " + what);
	}

	/** What reached the game through the native method of that name. */
	protected List<String> calls(String method) {
		List<String> found = new ArrayList<String>();
		for (String call : GameLibrary.calls())
			if (call.startsWith(method + "("))
				found.add(call);
		return found;
	}

	protected void awaitCall(String call) {
		until(call, () -> GameLibrary.calls().contains(call));
	}

	protected <T extends Dialog> T awaitDialog(Class<T> type) {
		// A dialog of the right class that has already been dismissed does not count; the latest
		// dialog must also be showing.
		until(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
				&& ShadowDialog.getLatestDialog().isShowing());
		return type.cast(ShadowDialog.getLatestDialog());
	}

	/** The message of the alert that shows, after pressing its button (0 for none). */
	protected String answerAlert(int button) {
		until("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// With 0 no button is pressed, and the alert is only read.
		if (button != 0)
			alert.getButton(button).performClick();
		// Pumping after the click lets the button's handlers, and whatever they post, run before
		// the message is returned.
		idle();
		return shadowOf(alert).getMessage().toString();
	}

	protected void installWeChat(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = WXAPIFactory.WX_PACKAGE;
		info.versionCode = versionCode;
		// The package manager then reports the WeChat package at this versionCode.
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	protected Intent nextStarted() {
		// Each call removes the intent it returns, so repeated calls walk through the started
		// activities and end with null.
		return shadowOf(activity).getNextStartedActivity();
	}
}
