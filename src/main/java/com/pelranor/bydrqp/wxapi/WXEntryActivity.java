/*
 * Hands a web-page share to WeChat and receives WeChat's reply. IniShareInfo stores the title,
 * text, URL, app id and target in static fields and arms a one-shot flag; onCreate reads these, so
 * IniShareInfo is expected to run before the activity starts. onCreate builds the WeChat API
 * objects once per process, checks that WeChat is installed and, for timeline shares, its API
 * level, then sends a web-page message with a shrunken icon thumbnail and finishes. The reply
 * comes back through handleIntent to onResp, which shows a toast, reports 0 for success or 1
 * otherwise with the current share type to native code, and finishes.
 */
package com.pelranor.bydrqp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.Toast;

import com.pelranor.bydrqp.R;
import com.pelranor.common.AndroidApi;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	
	/**
	 * One-shot flag: set by IniShareInfo and cleared just before sending, so a launch caused by
	 * WeChat's reply does not send the share again.
	 */
	private static boolean  	bNeedSendReq = false;	
	private static String  strTitle = "";
	private static String  strSharedText ="";
	private static String  strDownloadUrl ="";	
	private static String  strAppId ="";	
	private static boolean  bToFriends =false;
	/**
	 * Created and registered once per process with the app id present at the first onCreate; later
	 * IniShareInfo calls with another app id do not recreate it.
	 */
	private static IWXAPI api =null;
	/**
	 * Second instance, used only for sendReq and not registered here.
	 */
	private static IWXAPI apiSend =null;
	
	public static void IniShareInfo(String strTitle,String strSharedText,String strDownloadUrl,String strAppId,boolean bToFriends)
	{
		bNeedSendReq = true;
		WXEntryActivity.strTitle = strTitle;
		WXEntryActivity.strSharedText =strSharedText;
		WXEntryActivity.strDownloadUrl =strDownloadUrl;
		WXEntryActivity.strAppId = strAppId;
		WXEntryActivity.bToFriends = bToFriends;
		System.out.println("IniShareInfo: "+strTitle+" "+strSharedText);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("WXEntryActivity  in----- appid  "+strAppId+"  "+bNeedSendReq);        
        if(api == null)
        {	
        	api = WXAPIFactory.createWXAPI(this, strAppId);
       		api.registerApp(strAppId);
        }
        
        
        if(apiSend == null)
        {
        	 apiSend = WXAPIFactory.createWXAPI(this, strAppId);
        }
        
        // On this early return the request is not sent and bNeedSendReq stays set, so the next
        // launch tries again.
        if(!api.isWXAppInstalled())
        {
        	Toast.makeText(getApplicationContext(), "未安装微信", Toast.LENGTH_LONG).show();						
        	finish();            
        	return;
        }
        
        if(bToFriends)
        {
        	// 朋友圈分享所需的最低微信API版本
        	if(api.getWXAppSupportAPI() < 553779201)
        	{
        		Toast.makeText(getApplicationContext(), "微信版本过低,不支持朋友圈分享", Toast.LENGTH_LONG).show();	
        		finish();            
        		return;
        	}	
        }
        
        
        
        // Delivers any WeChat reply carried by this intent to onReq or onResp; on a plain launch
        // there is nothing to deliver.
        api.handleIntent(getIntent(), this);
        
        
        if(bNeedSendReq)
        {	
        	bNeedSendReq = false;
        	WXWebpageObject webpage = new WXWebpageObject();	
            webpage.webpageUrl = strDownloadUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = strTitle;
            msg.description =strSharedText;
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
            
            // imageZoom shrinks the icon until its PNG encoding is at most about 30 whole
            // kilobytes before it becomes the thumbnail bytes.
            msg.thumbData = Util.bmpToByteArray(imageZoom(thumb,30), true);
           
            
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Transaction id is the current time in milliseconds followed by "webpage", for
            // example "123456webpage".
            req.transaction = System.currentTimeMillis() + "webpage";
            req.message = msg;
            // Timeline scene when sharing to friends' moments, chat session scene otherwise.
            req.scene = bToFriends ?SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            boolean bSendOk = apiSend.sendReq(req);
            System.out.println("bSendOk="+bSendOk+",thumbData="+msg.thumbData.length/1024);
            // Finishes right after sending; WeChat's answer arrives later in a fresh launch of
            // this activity.
            finish(); 
        	
        }

        System.out.println("WXEntryActivity  out----- ");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        setIntent(intent);
        // Uses the static api created in onCreate, so it is non-null once any onCreate has passed
        // its creation step.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
        case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
        	System.out.println("WXEntryActivity  COMMAND_GETMESSAGE_FROM_WX-----");
            
            break;
        case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
        	System.out.println("WXEntryActivity  COMMAND_SHOWMESSAGE_FROM_WX-----");
            break;
        default:
        	System.out.println("WXEntryActivity  onReq(BaseReq req)  unknow type -----"+req.getType());
            
            break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
    	// Every outcome other than ERR_OK, including user cancel, is reported to native code with
    	// status 1.
    	switch(resp.errCode)
    	{
	    	case BaseResp.ErrCode.ERR_OK:			
	    		System.out.println("WXEntryActivity   onResp  ERR_OK");
	    		 Toast.makeText(this.getApplicationContext(),"分享成功",Toast.LENGTH_LONG).show();
	    		 AndroidApi.nativeSendShareLogByPlatformType(AndroidApi.iShareType,0);
	    		 break;
	    	case BaseResp.ErrCode.ERR_USER_CANCEL:			
	    		 System.out.println("WXEntryActivity   onResp  ERR_USER_CANCEL");
	    		 Toast.makeText(this.getApplicationContext(),"分享取消",Toast.LENGTH_LONG).show();
	    		 AndroidApi.nativeSendShareLogByPlatformType(AndroidApi.iShareType,1);
	    		 break;
	    	case BaseResp.ErrCode.ERR_AUTH_DENIED:			
	    		System.out.println("WXEntryActivity   onResp  ERR_AUTH_DENIED");
	    		 Toast.makeText(this.getApplicationContext(),"分享失败",Toast.LENGTH_LONG).show();
	    		 AndroidApi.nativeSendShareLogByPlatformType(AndroidApi.iShareType,1);
	    		 break;    		 
	    	default:			
	    		System.out.println("WXEntryActivity   onResp  unknow   "+resp.errCode+" "+resp.errStr);
	    		 Toast.makeText(this.getApplicationContext(),"分享失败",Toast.LENGTH_LONG).show();
	    		 AndroidApi.nativeSendShareLogByPlatformType(AndroidApi.iShareType,1);
	    		 break;
    	}   
        System.out.println("onRres  wxxx-----");
        
        // Finishes for every reply, so the activity never stays on screen after WeChat answers.
        finish();
    }

	/**
	 * Scales bitmaps larger than 96 on either side to exactly 96x96, each axis separately, so the
	 * aspect ratio is not kept; for example 192x96 gives scales 0.5 and 1.0, resulting in 96x96.
	 * Bitmaps within 96x96 are returned unchanged.
	 */
	public Bitmap createBitmapThumbnail(Bitmap bitMap)
	{
	    final int Width = 96;
	    final int Height = 96;
     
	    int Bmpw = bitMap.getWidth();
	    int Bmph = bitMap.getHeight();
	    // Make sure it is square
	     
    	if(Bmpw > Width || Bmph > Height)
    	{
    		float scaleW = ((float) Width) /  Bmpw;
            float scaleH = ((float) Height) /  Bmph;
            
            Matrix matrix = new Matrix();
            matrix.postScale(scaleW, scaleH);
    		
    		Bitmap newBmp = Bitmap.createBitmap(bitMap, 0, 0, Bmpw, Bmph, matrix, true);
    		
    		bitMap = newBmp;
    	}
	    return bitMap;
	}
	
	/**
	 * Shrinks the bitmap until its encoded size in whole kilobytes is no more than maxSize. For
	 * example, at 120 KB with maxSize 30 the ratio is 4, so each side is divided by 2, which
	 * quarters the area, and the size is measured again. The loop repeats until the size fits.
	 */
	private Bitmap imageZoom(Bitmap bmp, double maxSize) {
		Bitmap bitMap = bmp;
		// 将Bitmap转换成字节数组输出流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitMap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// 将字节数组输出流转化为字节数组byte[]
		byte[] imageByte = baos.toByteArray();

		// Integer division happens before the conversion to double, so the size is truncated to
		// whole kilobytes; for example 31743 bytes gives 30, which is not above a maxSize of 30.
		double mid = imageByte.length / 1024;
		System.out.println("imageZoom:mid[%d]=" + mid+",maxSize[%d]"+maxSize);
		// 判断bitmap占用空间是否大于允许最大空间 如果大于则压缩 小于则不压缩
		while (mid > maxSize)
		{
			// 获取bitmap大小 是允许最大大小的多少倍
			double i = mid / maxSize;

			// 开始压缩 此处用到平方根 将宽带和高度压缩掉对应的平方根倍
			bitMap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(i), bitMap.getHeight() / Math.sqrt(i));
			
			//更新mid,以便循环
			mid = Util.bmpToByteArray(bitMap, false).length / 1024;
		}
		
		return bitMap;
	}

	/**
	 * 缩放比例
	 */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		// Read as floats so the scale factors below are fractional, not integer quotients.
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		// Applies the matrix to the whole source, so the result has about the requested size; for
		// example 200x100 scaled to 100x50 uses 0.5 on both axes.
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
		return bitmap;
	}
}
