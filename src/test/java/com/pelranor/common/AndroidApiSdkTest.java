/*
 * Drives AndroidApiSdk's pay, command and login entry points with lobby running. Replies queued in
 * GameLibrary.orderReplies stand in the place of the server's order answer, and PayTask records
 * what the Alipay step received. The tests check which pay type is chosen, the alerts shown for
 * missing settings and bad replies, the third-payment chooser offered after a failed Alipay
 * payment, the channel remembered after a success, and the commands that go to the channel.
 */
package com.pelranor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.DialogInterface;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.pelranor.GameHarness;
import com.pelranor.bydrqp.R;

import java.util.Arrays;
import java.util.Collections;

import libbydrqp.GameLibrary;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AndroidApiSdkTest extends GameHarness {

	private void pay(String strPayCode) {
		// The pay code varies; the remaining arguments stay the same in every test.
		AndroidApiSdk.sdkPay(strPayCode, "nick", "extra", "0", "6");
	}

	@Test
	public void alipayFailureOffersTheChooserOnceThenReachesTheGame() {
		// The text after "&&" becomes the order that PayTask receives. No success status is set,
		// so the Alipay payment fails and the chooser appears instead of a result.
		GameLibrary.orderReplies.add("ok_81&&alipay-order");
		pay("2");
		ThirdPaymentDlg chooser = awaitDialog(ThirdPaymentDlg.class);
		assertEquals(Arrays.asList("nativeCallBackGetOrderId(6, 53, 2, null, null)"), calls("nativeCallBackGetOrderId"));
		assertEquals("alipay-order", PayTask.lastOrderInfo);
		assertEquals(Collections.emptyList(), calls("nativeCallBackSdkPay"));

		GameLibrary.orderReplies.add("ok_82&&second-order");
		// Choosing dialog_1 pays again with the second reply. That failure reaches the game, and
		// the chooser stays dismissed rather than being offered again.
		chooser.findViewById(R.id.dialog_1).performClick();
		awaitCall("nativeCallBackSdkPay(-1, 11, 53)");
		assertSame(chooser, ShadowDialog.getLatestDialog());
		assertFalse(chooser.isShowing());
	}

	@Test
	public void aMissingPayTypeGivesTheAlertThenAFailure() {
		// A third pay type of 0 gives an alert, and pressing its positive button sends the failure
		// to the game.
		AndroidApiSdk.m_iThirdInfullType = 0;
		pay("2");
		assertEquals("没有配置计费模式", answerAlert(DialogInterface.BUTTON_POSITIVE));
		assertEquals(Arrays.asList("nativeCallBackSdkPay(-1, 失败, 0)"), calls("nativeCallBackSdkPay"));

		AndroidApiSdk.m_iThirdInfullType = AndroidApiSdk.THIRD_PAY_TYPE;
		// Pay code "5" with the third pay type set gives a different alert.
		pay("5");
		assertEquals("没有配置短代计费模式", answerAlert(DialogInterface.BUTTON_POSITIVE));

		AndroidApiSdk.m_iThirdInfullType = AndroidApiSdk.INFULL_TYPE_WX;
		pay("2");
		String strAddAccount = answerAlert(DialogInterface.BUTTON_POSITIVE);
		// The positive button brings up a second alert with the same message, and no order is
		// requested.
		assertEquals(strAddAccount, answerAlert(0));
		assertEquals(Collections.emptyList(), calls("nativeCallBackGetOrderId"));
	}

	@Test
	public void serverRepliesThatAreNotAnOrderShowTheirMessage() {
		// Each case gives the pay type, the reply and the alert expected. The "er_" text after its
		// prefix is shown as it is, while an empty reply, a reply with no "ok_" prefix, and an
		// "ok_" reply with no "&&" order part each get a fixed message.
		String[][] cases = {
				{ "53", "er_余额不足", "余额不足" },
				{ "53", "", "获取订单号信息异常,请稍后再试" },
				{ "53", "no_order", "获取订单号异常,请检查您的网络" },
				{ "11054", "ok_77", "支付订单信息异常，请重试或者选择其他支付方式" } };
		for (String[] c : cases) {
			AndroidApiSdk.m_iThirdInfullType = Integer.parseInt(c[0]);
			GameLibrary.orderReplies.add(c[1]);
			pay("2");
			assertEquals(c[2], answerAlert(DialogInterface.BUTTON_POSITIVE));
		}
		// Each of the four bad replies also sends a single failure to the game.
		assertEquals(4, calls("nativeCallBackSdkPay").size());
	}

	@Test
	public void theLastSuccessfulChannelIsRememberedForTheNextPay() {
		// Status 9000 makes the Alipay payment succeed, so the game receives 1.
		PayTask.setNextResultStatus("9000");
		GameLibrary.orderReplies.add("ok_1&&paid");
		pay("2");
		awaitCall("nativeCallBackSdkPay(1, 11, 53)");

		AndroidApiSdk.m_strWXAppId = "wx0123456789";
		// A WeChat app id is now set, yet the next order still uses pay type 53 from the payment
		// that succeeded.
		pay("2");
		until("the second order", () -> calls("nativeCallBackGetOrderId").size() == 2);
		assertEquals("nativeCallBackGetOrderId(6, 53, 2, null, null)", calls("nativeCallBackGetOrderId").get(1));
	}

	@Test
	public void iosCheckGoesStraightToTheChannel() {
		// "ios_check" skips the order request and pays straight through the channel, which fails
		// with pay type 0.
		pay("ios_check");
		awaitCall("nativeCallBackSdkPay(-1, 11, 0)");
		assertNotNull(PayTask.lastOrderInfo);
		assertEquals(Collections.emptyList(), calls("nativeCallBackGetOrderId"));
	}

	@Test
	public void openTelephoneStartsTheDialerAndOtherCommandsGoToTheChannel() {
		// open_telephone starts the dialer itself and returns "1". Any other command goes to the
		// channel, whose base answer is "0" with no activity started.
		assertEquals("1", AndroidApiSdk.sdkCommand("open_telephone", "10086", "", "", ""));
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		assertEquals("0", AndroidApiSdk.sdkCommand("open_qq", "10086", "", "", ""));
		assertNull(nextStarted());
	}

	@Test
	public void loginAndGooglePayAnswerThroughTheChannel() {
		// sdkLogin returns "1" at once. The base channel's login failure is awaited, since it
		// reaches the game only after the looper is pumped.
		assertEquals("1", AndroidApiSdk.sdkLogin("user", "", "", "", ""));
		awaitCall("nativeCallBackSdkLogin(-1, , , , 0)");
		assertEquals("1", AndroidApiSdk.closeGooglePay("order", "", "", "", ""));
		assertEquals("0", AndroidApiSdk.getUnFinishedOrderStatus("", "", "", "", ""));
	}
}
