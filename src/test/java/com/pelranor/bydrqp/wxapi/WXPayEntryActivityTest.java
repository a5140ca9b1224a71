/*
 * Checks the WeChat pay path end to end. sdkPay asks the game for an order, and the queued reply
 * text becomes a PayReq that WXPayEntryActivity sends. Pay responses then turn into a single
 * nativeCallBackSdkPay result each. The tests also cover the install and version checks that
 * cancel a payment, the messages for failed responses, and the failure sent when no response
 * arrives within four seconds of resuming.
 */
package com.pelranor.bydrqp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelranor.GameHarness;
import com.pelranor.common.AndroidApiSdk;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import libbydrqp.GameLibrary;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WXPayEntryActivityTest extends GameHarness {
	/**
	 * Fields are separated by "&&". Counting from the first, field 1 becomes appId, field 2
	 * nonceStr, field 3 packageValue, field 4 partnerId, field 5 prepayId, field 6 sign and field
	 * 7 timeStamp, so their order differs from PayReq's.
	 */
	private static final String ORDER = "55&&wx0123456789&&nonce&&Sign=WXPay&&partner&&prepay&&signature&&1700000000";
	private Intent started;

	@Before
	public void weChatChannel() {
		// The app id matches field 1 of ORDER.
		AndroidApiSdk.m_iThirdInfullType = AndroidApiSdk.INFULL_TYPE_WX;
		AndroidApiSdk.m_iInFullType = AndroidApiSdk.INFULL_TYPE_WX;
		AndroidApiSdk.m_strWXAppId = "wx0123456789";
	}

	private void payThroughTheGame() {
		// GameLibrary hands this queued text back as the reply to the order request.
		GameLibrary.orderReplies.add("ok_" + ORDER);
		AndroidApiSdk.sdkPay("1", "nick", "extra", "0", "6");
		// sdkPay does its work off the test thread, so the looper is pumped until lobby has
		// started the pay activity.
		until("WXPayEntryActivity", () -> (started = nextStarted()) != null);
		Robolectric.buildActivity(WXPayEntryActivity.class, started).create();
	}

	private void respond(int errCode) {
		// The response carries the pay command type and an error code.
		Intent response = new Intent(activity, WXPayEntryActivity.class)
				.putExtra(WXAPIFactory.RESP_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
				.putExtra(WXAPIFactory.RESP_ERR_CODE, errCode);
		Robolectric.buildActivity(WXPayEntryActivity.class, response).create();
	}

	@Test
	public void theOrderBecomesThePayReqAndOneResultReachesTheGame() {
		installWeChat(570425345);
		payThroughTheGame();
		// The order request records the WeChat app id as its last argument.
		assertEquals("nativeCallBackGetOrderId(6, 39, 1, null, wx0123456789)", calls("nativeCallBackGetOrderId").get(0));
		PayReq req = (PayReq) WXAPIFactory.lastReq;
		assertEquals(Arrays.asList("wx0123456789", "partner", "prepay", "nonce", "1700000000", "Sign=WXPay", "signature"),
				Arrays.asList(req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign));

		respond(BaseResp.ErrCode.ERR_OK);
		// The second success response is ignored, so the game receives one result.
		respond(BaseResp.ErrCode.ERR_OK);
		assertEquals(Arrays.asList("nativeCallBackSdkPay(1, 支付成功, 39)"), calls("nativeCallBackSdkPay"));
	}

	@Test
	public void missingOrOldWeChatCancels() {
		// Without WeChat installed the payment is cancelled before any PayReq is sent.
		payThroughTheGame();
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		// Version 570425344 is refused, while the tests that succeed install 570425345.
		installWeChat(570425344);
		payThroughTheGame();
		assertEquals("微信版本过低,不支持未支付", ShadowToast.getTextOfLatestToast());
		// Neither attempt sent a PayReq.
		assertNull(WXAPIFactory.lastReq);
		assertEquals(Collections.nCopies(2, "nativeCallBackSdkPay(-1, 支付已取消, 39)"), calls("nativeCallBackSdkPay"));
	}

	@Test
	public void cancelledDeniedAndOtherResponsesFail() {
		installWeChat(570425345);
		for (int errCode : new int[] { BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -1 }) {
			// Pay is called directly with the order text, skipping the order request to the game.
			WXPayEntryActivity.Pay(1, ORDER, "nick", 6f);
			respond(errCode);
		}
		// For a code with no message of its own, the toast shows the code followed by null.
		assertEquals("非成功回应:-1 null", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("nativeCallBackSdkPay(-1, 支付已取消, 39)", "nativeCallBackSdkPay(-1, 支付被拒, 39)",
				"nativeCallBackSdkPay(-1, 非成功回应-1, 39)"), calls("nativeCallBackSdkPay"));
	}

	@Test
	public void noResponseWithinFourSecondsOfTheResumeFails() {
		installWeChat(570425345);
		payThroughTheGame();
		// The resume starts the wait: at 3999 ms nothing has reached the game, and one more
		// millisecond delivers the failure.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
		assertEquals(Collections.emptyList(), calls("nativeCallBackSdkPay"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(Arrays.asList("nativeCallBackSdkPay(-1, 没有收到通知, 39)"), calls("nativeCallBackSdkPay"));
	}
}
