/*
 * Runs the Alipay path of AndroidApiSdk.m_pSdkLogic.sdkPay against PayTask, whose next result
 * status the test sets, and checks how PayResult splits a result string into its parts.
 */
package com.pelranor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alipay.sdk.app.PayTask;
import com.pelranor.GameHarness;
import com.pelranor.common.AndroidApiSdk;

import java.util.Arrays;

import org.junit.Test;

public class ZhiFuBaoPayTest extends GameHarness {

	@Test
	public void onlyTheTextAfterTheMarkerGoesToAlipayAnd8000IsSuccess() {
		AndroidApiSdk.m_iThirdInfullType = AndroidApiSdk.INFULL_TYPE_ZFB;
		AndroidApiSdk.m_iInFullType = AndroidApiSdk.INFULL_TYPE_ZFB;
		PayTask.setNextResultStatus("8000");
		AndroidApiSdk.m_pSdkLogic.sdkPay(1, "81&&partner=\"p\"&sign=\"s\"", "nick", 6f, AndroidApiSdk.INFULL_TYPE_ZFB);
		// 8000 counts as success: result 1, extra 11, infull type 53; the 4000 below gives -1 with
		// the same extra and type.
		awaitCall("nativeCallBackSdkPay(1, 11, 53)");
		// PayTask gets only what follows "81&&".
		assertEquals("partner=\"p\"&sign=\"s\"", PayTask.lastOrderInfo);

		PayTask.setNextResultStatus("4000");
		AndroidApiSdk.m_pSdkLogic.sdkPay(1, "82&&order", "nick", 6f, AndroidApiSdk.INFULL_TYPE_ZFB);
		awaitCall("nativeCallBackSdkPay(-1, 11, 53)");
	}

	@Test
	public void payResultTakesTheTextBetweenEachKeysBraces() {
		PayResult result = new PayResult("resultStatus={9000};memo={done};result={partner=\"p\";success=\"true\"}");
		assertEquals(Arrays.asList("9000", "partner=\"p\";success=\"true\""),
				Arrays.asList(result.getResultStatus(), result.getResult()));
		PayResult empty = new PayResult("memo={no status}");
		// With no resultStatus or result key, both getters give null.
		assertNull(empty.getResultStatus());
		assertNull(empty.getResult());
	}
}
