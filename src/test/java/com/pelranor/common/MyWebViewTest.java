/*
 * Opens MyWebView dialogs through AndroidApi.OpenWebView and checks their bar and close-button
 * sizes, their window size and the ways they close. The third argument "1" or "0", and the
 * four-argument call with 320 and 480, each give their own sizes. Views open one after another in
 * a single test, so the checks also show that a view opened or closed earlier neither sizes nor
 * closes the next one.
 */
package com.pelranor.common;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.pelranor.GameHarness;
import com.pelranor.bydrqp.R;

import org.junit.Test;

public class MyWebViewTest extends GameHarness {

	/**
	 * Opens with "0", the layout whose window fills the screen, and returns the dialog that shows.
	 */
	private MyWebView open() {
		AndroidApi.OpenWebView("http://page.example/", "Title", "0");
		return awaitDialog(MyWebView.class);
	}

	// The bar's height, then the close button's width and height.
	private int[] bar(MyWebView view) {
		idle();
		// The close button is the view with the id btnForward.
		View button = view.findViewById(R.id.btnForward);
		return new int[] { view.findViewById(R.id.webViewRelativeLayout).getLayoutParams().height,
				button.getLayoutParams().width, button.getLayoutParams().height };
	}

	private void pressClose(MyWebView view) {
		View button = view.findViewById(R.id.btnForward);
		// A touch down then up through dispatchTouchEvent, so the press reaches the button as a
		// touch rather than through performClick.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	@Test
	public void theThreeLayoutsSizeTheBarAndButtonFromTheScreen() {
		// Robolectric's screen is 320 x 470 pixels.
		AndroidApi.OpenWebView("http://page.example/", "Title", "1");
		assertArrayEquals(new int[] { 58, 71, 43 }, bar(awaitDialog(MyWebView.class)));
		assertArrayEquals(new int[] { 40, 50, 29 }, bar(open()));

		AndroidApi.OpenWebView("http://page.example/", "Title", "320", "480");
		MyWebView small = awaitDialog(MyWebView.class);
		assertArrayEquals(new int[] { 26, 21, 20 }, bar(small));
		// 160 and 235 are half the 320 x 470 screen's width and height.
		assertEquals(160, small.getWindow().getAttributes().width);
		assertEquals(235, small.getWindow().getAttributes().height);
		pressClose(small);
		assertFalse(small.isShowing());

		// The next full-screen view fills the screen again.
		MyWebView full = open();
		assertEquals(MATCH_PARENT, full.getWindow().getAttributes().width);
		assertEquals(MATCH_PARENT, full.getWindow().getAttributes().height);
	}

	@Test
	public void closeButtonBackAndJavaScriptCloseTheViewOnce() {
		MyWebView first = open();
		pressClose(first);
		assertFalse(first.isShowing());

		MyWebView second = open();
		// Back and startFunction go to the first view, which is already closed; the second must
		// stay shown.
		first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		first.startFunction();
		idle();
		assertTrue(second.isShowing());
		second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertFalse(second.isShowing());

		MyWebView third = open();
		// startFunction alone closes the view it is called on.
		third.startFunction();
		idle();
		assertFalse(third.isShowing());
	}

	@Test
	public void aJavaScriptAlertShowsADialogAndADownloadGoesToAViewIntent() {
		WebView webView = open().findViewById(R.id.webView);
		// Calls the chrome client the view registered, as a page alert would, with a null
		// JsResult; answerAlert hands back the alert's message.
		shadowOf(webView).getWebChromeClient().onJsAlert(webView, "http://page.example/", "Saved", null);
		assertEquals("Saved", answerAlert(0));

		// Only the URL matters here: user agent, content disposition and MIME type are empty and
		// the length is 1.
		shadowOf(webView).getDownloadListener().onDownloadStart("http://download.example/game.apk", "", "", "", 1);
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://download.example/game.apk", view.getDataString());
	}
}
