package com.pelranor.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The channel logic's base. A channel overrides what its SDK does; these are the answers of a
 * channel that has no SDK of its own for it.
 */
public class SdkLogicBase {

	public void Ini(Activity mainActivity) {
	}

	// No SDK login in this channel: the game hears so at once.
	public void sdkLogin(String p1, String p2, String p3, String p4, String p5) {
		AndroidApiSdk.nativeCallBackSdkLogin(-1, "", "", "", 0);
	}

	/**
	 * Does nothing, so the game hears no pay result; a channel with a pay SDK must call back
	 * itself.
	 */
	public void sdkPay(int iPayCode, String strOrderId, String strExtra, float fPayPrice, int iInfullType) {
	}

	public void sdkExtraCommond(String strExCommond, Bundle bundle) {
	}

	// 0: no login to wait for before paying.
	public int checkMustLoginStatus(boolean bInThread) {
		return 0;
	}

	// "0": a command that this channel does not know.
	public String sdkCommand(String p1, String p2, String p3, String p4, String p5) {
		return "0";
	}

	public void closeGooglePay(String p1, String p2, String p3, String p4, String p5) {
	}

	// No Google Play orders in this channel.
	public String getUnFinishedOrderStatus(String p1, String p2, String p3, String p4, String p5) {
		return "0";
	}

	public String getOrderReqChargeSource(int iPayCode, float fPayPrice) {
		// The four-letter text "null", not a null reference, so callers always get a string.
		return "null";
	}

	public String getOrderReqThirdId() {
		return "null";
	}

	/**
	 * The activity's lifecycle and result calls: empty here, so a channel overrides only those it
	 * needs.
	 */
	public void onNewIntent(Intent intent) {
	}

	public void onRestart() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
