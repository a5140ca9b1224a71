/*
 * Sets each SIM operator code on Robolectric's shadow TelephonyManager in turn and checks the
 * number GlobalMethod.GetNetWorkOperator gives for it: 46007 gives 1, 46001 gives 2, 46003 gives 3
 * and 46011 gives 0.
 */
package com.pelranor.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalMethodTest {

	@Test
	public void theSimOperatorNamesTheSmsPayKey() {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String[] operators = { "46007", "46001", "46003", "46011" };
		int[] expected = { 1, 2, 3, 0 };
		for (int i = 0; i < operators.length; i++) {
			shadowOf(tm).setSimOperator(operators[i]);
			// The operator code is the failure message, so a wrong mapping names the code that
			// caused it.
			assertEquals(operators[i], expected[i], GlobalMethod.GetNetWorkOperator(context));
		}
	}
}
