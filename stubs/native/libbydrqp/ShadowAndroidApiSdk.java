/*
 * Stand-in for libbydrqp's side of AndroidApiSdk's native methods: see GameLibrary.
 */
package libbydrqp;

import com.pelranor.common.AndroidApiSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidApiSdk.class)
public class ShadowAndroidApiSdk {
	@Implementation
	public static void nativeCallBackSdkLogin(int iResult, String strUserName, String strUserId, String strExtra, int iLoginType) {
		GameLibrary.call("nativeCallBackSdkLogin", iResult, strUserName, strUserId, strExtra, iLoginType);
	}

	@Implementation
	public static void nativeCallBackSdkPay(int iResult, String strExtra, int iInfullType) {
		GameLibrary.call("nativeCallBackSdkPay", iResult, strExtra, iInfullType);
	}

	/**
	 * Records the call and returns the reply queued first in GameLibrary instead of asking a
	 * server.
	 */
	@Implementation
	public static String nativeCallBackGetOrderId(int iPrice, int iInfullType, int iPropId, String strSource, String thirdId) {
		GameLibrary.call("nativeCallBackGetOrderId", iPrice, iInfullType, iPropId, strSource, thirdId);
		return GameLibrary.nextOrderReply();
	}

	@Implementation
	public static void nativeCallBackGooglePayData(String strOrderId, String strData, String strSign) {
		GameLibrary.call("nativeCallBackGooglePayData", strOrderId, strData, strSign);
	}
}
