/*
 * Gives the game its calls into Android and declares the native methods through which Java hands
 * data back to the game. IniAndroidApi stores the main activity and must run before any other
 * method, since every one of them reaches Android through m_mainActivity. The web-view window
 * passes between two places: showWebView creates it and stores it in m_webView, and handlerMsg
 * dismisses it and clears the field when a CLOSE_WEBVIEW_MSG arrives. Both of these run on the
 * main thread. The shortcut, network, MAC and IMSI calls turn missing data into fixed strings
 * rather than nulls.
 */
package com.pelranor.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's calls into Android and Android's calls into the game (the native methods).
 */
public class AndroidApi {
	/**
	 * The only message code that handlerMsg acts on; messages with any other what are ignored.
	 */
	public final static int CLOSE_WEBVIEW_MSG = 165;

	/**
	 * Null until IniAndroidApi runs; sending CLOSE_WEBVIEW_MSG to it from any thread closes the
	 * open web view.
	 */
	public static Handler handlerMsg = null;
	public static int iShareType = 0;
	private static Cocos2dxActivity m_mainActivity = null;
	/**
	 * The window currently shown, or null; it is written only on the main thread, by showWebView
	 * and by handlerMsg.
	 */
	private static MyWebView m_webView = null;

	/**
	 * Implemented on the native side; Java calls these to pass results and events into the game.
	 */
	public static native void nativeCallBackIntentMsg(String strUserName, String strPassWord, String strMsg);
	public static native void nativeSendUserData(String strData);
	public static native void nativeCallBackKeyboardChanged(int iLastHeight, int iNewHeight);
	public static native void nativeSendShareLogByPlatformType(int iShareType, int iResult);

	public static void IniAndroidApi(Cocos2dxActivity mainActivity) {
		m_mainActivity = mainActivity;
		// Binding to the main looper makes handleMessage run on the UI thread, whichever thread
		// sends the message.
		handlerMsg = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The null check turns a close with no window open, or a repeated close, into a
				// no-op.
				if (msg.what == CLOSE_WEBVIEW_MSG && m_webView != null) {
					m_webView.dismiss();
					m_webView = null;
				}
			}
		};
	}

	public static void OpenWebView(final String strUrl, final String strTitle, final String strNeedRotate) {
		showWebView(new Runnable() {
			public void run() {
				MyWebView.InitInfo(strUrl, strTitle, strNeedRotate);
			}
		});
	}

	// The sized window: strWidth and strHeight are in MyWebView's 640x960 design space.
	public static void OpenWebView(final String strUrl, final String strTitle, final String strWidth, final String strHeight) {
		showWebView(new Runnable() {
			public void run() {
				MyWebView.InitInfo(strUrl, strTitle, strWidth, strHeight);
			}
		});
	}

	// On the UI thread: sets MyWebView up through initInfo, then shows it as m_webView.
	private static void showWebView(final Runnable initInfo) {
		// The web view can be opened from any thread. initInfo runs first in the same UI-thread
		// step, so its settings are stored before the new MyWebView is constructed.
		m_mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				initInfo.run();
				m_webView = new MyWebView(m_mainActivity);
				m_webView.show();
			}
		});
	}

	// Asks the launcher for a home-screen shortcut that starts this activity.
	public static void AddShortCut() {
		// MAIN plus LAUNCHER makes the shortcut start the activity the same way the launcher icon
		// does.
		Intent launch = new Intent(m_mainActivity, m_mainActivity.getClass());
		launch.setAction(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				m_mainActivity.getApplicationInfo().loadLabel(m_mainActivity.getPackageManager()).toString());
		// This asks the launcher not to add a second shortcut when one already exists.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(m_mainActivity, RTools.getDrawable("icon")));
		m_mainActivity.sendBroadcast(shortcut);
	}

	public static String GetNetStatusName() {
		ConnectivityManager cm = (ConnectivityManager) m_mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, or one that is not connected, the game gets the fixed text "NO
		// NETWORK"; otherwise it gets Android's type name, such as "MOBILE".
		if (info == null || !info.isConnected())
			return "NO NETWORK";
		return info.getTypeName();
	}

	public static String GetMacAddr() {
		try {
			WifiManager wm = (WifiManager) m_mainActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			String strMac = info == null ? null : info.getMacAddress();
			// An empty string stands for every failure case: no connection info, no MAC, or any
			// exception from the service.
			return strMac == null ? "" : strMac;
		} catch (Exception e) {
			return "";
		}
	}

	public static String GetIMSI() {
		try {
			TelephonyManager tm = (TelephonyManager) m_mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
			String strImsi = tm.getSubscriberId();
			// A null subscriber id and any exception both come back as an empty string.
			return strImsi == null ? "" : strImsi;
		} catch (Exception e) {
			return "";
		}
	}
}
