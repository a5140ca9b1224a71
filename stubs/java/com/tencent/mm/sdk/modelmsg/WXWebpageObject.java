/*
 * Stand-in for the WeChat SDK (old package names, not served): a shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
