/*
 * Stand-in for the Alipay SDK's PayTask, a billing service that can't be had here. It answers
 * unpaid (resultStatus 6001, the user left the payment) unless a test's own call set the next
 * status. It keeps the last order it was handed.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static String lastOrderInfo = null;
	private static String nextResultStatus = null;

	public PayTask(Activity activity) {
	}

	/** For tests: the resultStatus of the next pay only. */
	public static synchronized void setNextResultStatus(String resultStatus) {
		nextResultStatus = resultStatus;
	}

	/**
	 * No payment runs and showLoading is ignored here, unlike Alipay's PayTask.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		String resultStatus;
		synchronized (PayTask.class) {
			lastOrderInfo = orderInfo;
			resultStatus = nextResultStatus == null ? "6001" : nextResultStatus;
			nextResultStatus = null;
		}
		return "resultStatus={" + resultStatus + "};memo={stand-in};result={}";
	}
}
