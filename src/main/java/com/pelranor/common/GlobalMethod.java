/*
 * Static helpers that take a Context. One maps the SIM operator code to a small number, one closes
 * the progress dialog shared through m_progressDialog, and two read and write int preferences in a
 * private file named after the package.
 */
package com.pelranor.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

public class GlobalMethod {
	private static ProgressDialog m_progressDialog = null;

	/**
	 * The SIM's operator as the suffix of the agent key sms_infull_type_N: 1 China Mobile,
	 * 2 China Unicom, 3 China Telecom, 0 any other or none.
	 */
	public static int GetNetWorkOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service or a null operator code gives 0, the same as an unknown
		// operator.
		String strOperator = tm == null ? null : tm.getSimOperator();
		if (strOperator == null)
			return 0;
		if (strOperator.equals("46000") || strOperator.equals("46002") || strOperator.equals("46007"))
			return 1;
		if (strOperator.equals("46001"))
			return 2;
		if (strOperator.equals("46003"))
			return 3;
		return 0;
	}

	public static void dismissProgressDialog() {
		if (m_progressDialog != null && m_progressDialog.isShowing()) {
			m_progressDialog.dismiss();
		}
		// The field is cleared even when the dialog was not showing, so a dismissed dialog is
		// never reused.
		m_progressDialog = null;
	}

	public static int GetSharedPreferencesInt(Context context, String strKey) {
		return getPreferences(context).getInt(strKey, 0);
	}

	public static void SetSharedPreferencesInt(Context context, String strKey, int iValue) {
		// commit writes the value before returning, so a GetSharedPreferencesInt call right
		// afterwards sees it.
		getPreferences(context).edit().putInt(strKey, iValue).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		// Getter and setter share this file, and a key that was never written reads as 0.
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}
}
