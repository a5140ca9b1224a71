/*
 * Stand-in for the WeChat SDK (old package names, not served). Its IWXAPI asks the package
 * manager whether WeChat (com.tencent.mm) is installed and takes its version code as the
 * supported API level. It sends nothing: sendReq keeps the request in lastReq. A response
 * reaches the app only in an intent whose extras carry it (RESP_TYPE, RESP_ERR_CODE and
 * RESP_ERR_STR), as WeChat would start the app's entry activity.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	public static final String WX_PACKAGE = "com.tencent.mm";
	public static final String RESP_TYPE = "wx_resp_type";
	public static final String RESP_ERR_CODE = "wx_resp_err_code";
	public static final String RESP_ERR_STR = "wx_resp_err_str";

	public static BaseReq lastReq = null;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			// This always returns true and registers nothing, while WeChat's registerApp returns
			// false when WeChat is not installed.
			public boolean registerApp(String appId) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return wxPackage() != null;
			}

			public int getWXAppSupportAPI() {
				PackageInfo info = wxPackage();
				return info == null ? 0 : info.versionCode;
			}

			private PackageInfo wxPackage() {
				try {
					return context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
				} catch (PackageManager.NameNotFoundException e) {
					return null;
				}
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(RESP_ERR_CODE))
					return false;
				handler.onResp(new BaseResp(intent.getIntExtra(RESP_TYPE, 0),
						intent.getIntExtra(RESP_ERR_CODE, 0), intent.getStringExtra(RESP_ERR_STR)));
				return true;
			}

			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return true;
			}
		};
	}
}
