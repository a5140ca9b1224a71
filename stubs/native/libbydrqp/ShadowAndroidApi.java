/*
 * Stand-in for libbydrqp's side of AndroidApi's native methods: see GameLibrary.
 */
package libbydrqp;

import com.pelranor.common.AndroidApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each method only records its call in GameLibrary; no native code runs.
 */
@Implements(AndroidApi.class)
public class ShadowAndroidApi {
	@Implementation
	public static void nativeCallBackIntentMsg(String strUserName, String strPassWord, String strMsg) {
		GameLibrary.call("nativeCallBackIntentMsg", strUserName, strPassWord, strMsg);
	}

	@Implementation
	public static void nativeSendUserData(String strData) {
		GameLibrary.call("nativeSendUserData", strData);
	}

	@Implementation
	public static void nativeCallBackKeyboardChanged(int iLastHeight, int iNewHeight) {
		GameLibrary.call("nativeCallBackKeyboardChanged", iLastHeight, iNewHeight);
	}

	@Implementation
	public static void nativeSendShareLogByPlatformType(int iShareType, int iResult) {
		GameLibrary.call("nativeSendShareLogByPlatformType", iShareType, iResult);
	}
}
