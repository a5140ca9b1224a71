/*
 * Sends a GameShare command through AndroidApiSdk.sdkExtraCommond, which starts WXEntryActivity.
 * The test then creates that activity from the started intent and reads the request it left in
 * WXAPIFactory.lastReq. It checks the scene chosen for each share type, the WeChat install and
 * version checks that stop a share, and how responses turn into toasts and share logs.
 */
package com.pelranor.bydrqp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.pelranor.GameHarness;
import com.pelranor.common.AndroidApiSdk;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WXEntryActivityTest extends GameHarness {

	private SendMessageToWX.Req share(String strShareType) {
		Bundle bundle = new Bundle();
		bundle.putString("strShareType", strShareType);
		bundle.putString("strTitle", "Title");
		bundle.putString("strSharedText", "Text");
		bundle.putString("strDownloadUrl", "http://download.example/game");
		bundle.putString("strAppId", "wxshare");
		AndroidApiSdk.sdkExtraCommond("GameShare", bundle);
		// Creating the activity from the intent that sdkExtraCommond started is enough for it to
		// send the request.
		Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).create();
		// This is null when the activity refused to send anything.
		return (SendMessageToWX.Req) WXAPIFactory.lastReq;
	}

	@Test
	public void typeTwoSharesToAChatWithTheIconAsThumb() {
		installWeChat(553779201);
		SendMessageToWX.Req req = share("2");
		// Share type "2" goes to a chat, and the bitmap-derived thumb is not empty.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals(Arrays.asList("Title", "Text", "http://download.example/game"),
				Arrays.asList(req.message.title, req.message.description, req.message.mediaObject.webpageUrl));
		assertTrue(req.message.thumbData.length > 0);
	}

	@Test
	public void typeFourSharesToTheTimelineOnlyWithANewEnoughWeChat() {
		// With no WeChat installed, nothing is sent and a toast is shown instead.
		assertNull(share("4"));
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		// Version 553779200 is still refused for the timeline, while 553779201 is accepted, so the
		// cut-off lies between them.
		installWeChat(553779200);
		assertNull(share("4"));
		assertEquals("微信版本过低,不支持朋友圈分享", ShadowToast.getTextOfLatestToast());
		installWeChat(553779201);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, share("4").scene);
	}

	@Test
	public void aResponseShowsItsToastAndSendsTheShareLog() {
		installWeChat(553779201);
		share("2");
		for (int errCode : new int[] { BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL }) {
			// A response arrives as a new WXEntryActivity whose intent carries only the error
			// code.
			Intent response = new Intent(activity, WXEntryActivity.class).putExtra(WXAPIFactory.RESP_ERR_CODE, errCode);
			Robolectric.buildActivity(WXEntryActivity.class, response).create();
		}
		// The latest toast comes from the cancel, the last response.
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
		// The game hears share type 2 with result 0 for success and 1 for the cancel, one log per
		// response.
		assertEquals(Arrays.asList("nativeSendShareLogByPlatformType(2, 0)", "nativeSendShareLogByPlatformType(2, 1)"),
				calls("nativeSendShareLogByPlatformType"));
	}
}
