/*
 * Stand-in for the WeChat SDK (old package names, not served): WeChat's answer to a request.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String errStr;
	private final int type;

	/**
	 * This BaseResp is concrete and takes its type at construction, while WeChat's BaseResp is
	 * abstract.
	 */
	public BaseResp(int type, int errCode, String errStr) {
		this.type = type;
		this.errCode = errCode;
		this.errStr = errStr;
	}

	public int getType() {
		return type;
	}
}
