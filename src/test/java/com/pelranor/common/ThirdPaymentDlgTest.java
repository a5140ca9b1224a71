/*
 * Clicks the entries of ThirdPaymentDlg, the chooser that AndroidApiSdk.sdkPay opens, then checks
 * the native calls recorded for the game and the pages MyWebView loads. Order replies are queued
 * in GameLibrary before the step that asks for one, and alerts are answered through the harness.
 */
package com.pelranor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.pelranor.GameHarness;
import com.pelranor.bydrqp.R;

import java.util.Arrays;
import java.util.Collections;

import libbydrqp.GameLibrary;

import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

public class ThirdPaymentDlgTest extends GameHarness {

	// After a pay through another method than WeChat or Alipay, the next pay opens the chooser.
	private ThirdPaymentDlg openChooser() {
		GlobalMethod.SetSharedPreferencesInt(activity, "int_last_infull_type_suc", 1);
		AndroidApiSdk.sdkPay("3", "nick", "extra", "0", "12");
		return awaitDialog(ThirdPaymentDlg.class);
	}

	private String url(MyWebView page) {
		// Reads the URL last loaded into the page's WebView, through its Robolectric shadow.
		return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void theOrderFollowsTheWeChatAppIdAndAClickPaysWithThatMethod() {
		AndroidApiSdk.m_strWXAppId = "wx0123456789";
		openChooser().findViewById(R.id.dialog_1).performClick();
		// Price 12, infull type 39 and prop id 3, with the full WeChat app id as thirdId.
		awaitCall("nativeCallBackGetOrderId(12, 39, 3, null, wx0123456789)");
		answerAlert(DialogInterface.BUTTON_POSITIVE);

		AndroidApiSdk.m_strWXAppId = "wx";
		openChooser().findViewById(R.id.dialog_1).performClick();
		// The id "wx" alone gives infull type 53 and a null thirdId instead.
		awaitCall("nativeCallBackGetOrderId(12, 53, 3, null, null)");
	}

	@Test
	public void closeButtonAndBackCancel() {
		ThirdPaymentDlg chooser = openChooser();
		chooser.findViewById(R.id.dialog_close).performClick();
		assertFalse(chooser.isShowing());
		openChooser().onBackPressed();
		String strCancel = "nativeCallBackSdkPay(-1, 1, " + AndroidApiSdk.THIRD_PAY_TYPE + ")";
		// The close button and back each report one cancel: result -1, extra 1 and THIRD_PAY_TYPE.
		assertEquals(Arrays.asList(strCancel, strCancel), calls("nativeCallBackSdkPay"));
	}

	@Test
	public void aCautionFromTheServerOpensTheChooserAndNoNetworkStopsTheChoice() {
		AndroidApiSdk.m_iThirdInfullType = AndroidApiSdk.INFULL_TYPE_ZFB;
		// The answer to the order request that sdkPay makes below; the test expects it to open the
		// chooser.
		GameLibrary.orderReplies.add("xe_请换一种支付方式");
		AndroidApiSdk.sdkPay("3", "nick", "extra", "0", "12");
		ThirdPaymentDlg chooser = awaitDialog(ThirdPaymentDlg.class);

		// With no active network info, the device reads as offline.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		chooser.findViewById(R.id.dialog_1).performClick();
		assertEquals("本次操作需要网络连接,请打开您的网络后再试", answerAlert(0));
		// The only order request is sdkPay's own; the offline click asked for none.
		assertEquals(1, calls("nativeCallBackGetOrderId").size());
	}

	@Test
	public void webPayOpensTheChargePageAndItsDialogReportsSuccess() {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		openChooser().findViewById(R.id.dialog_4).performClick();
		// Built from the MAC and IMSI set above and sdkPay's arguments: extra as nickName, 3 as
		// propType, 0 as propId and 12 as infullAmount, each pair ending in &, the last one too.
		assertEquals("http://opay.cardgame.example/bydr/carrier_card.html?nickName=extra&propType=3&propId=0"
				+ "&mac=0a:1b:2c:3d:4e:5f&imsi=460001234567890&infullAmount=12&", url(awaitDialog(MyWebView.class)));
		answerAlert(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("nativeCallBackSdkPay(1, 充值成功, 10000000)"), calls("nativeCallBackSdkPay"));
		// The charge page asks the game for no order id.
		assertEquals(Collections.emptyList(), calls("nativeCallBackGetOrderId"));
	}

	@Test
	public void yeePayOpensThePageAfterTheMarkerAndItsDialogReportsCancel() {
		// The page loaded is only the text after && in this reply.
		GameLibrary.orderReplies.add("ok_77&&http://yee.example/pay");
		openChooser().findViewById(R.id.dialog_2).performClick();
		assertEquals("http://yee.example/pay", url(awaitDialog(MyWebView.class)));
		answerAlert(DialogInterface.BUTTON_NEGATIVE);
		// The order request and the cancel both carry infull type 11054; the order's thirdId is
		// not306.
		assertEquals(Arrays.asList("nativeCallBackGetOrderId(12, 11054, 3, null, not306)",
				"nativeCallBackSdkPay(-1, 取消充值, 11054)"),
				Arrays.asList(calls("nativeCallBackGetOrderId").get(0), calls("nativeCallBackSdkPay").get(0)));
	}
}
