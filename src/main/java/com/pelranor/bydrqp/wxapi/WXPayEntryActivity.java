/*
 * Starts a WeChat payment and relays its result. Pay marks a payment as in progress through
 * WXSafePay, splits the order string into the seven WeChat pay parameters, stores them in static
 * fields with a one-shot flag, and launches this activity. onCreate registers the API once per
 * process with the stored app id, reports a cancel if WeChat is missing or too old, and otherwise
 * sends a PayReq built from the stored fields and finishes. Replies reach onResp through
 * handleIntent. WXSafePay lets each started payment report at most one result to AndroidApiSdk,
 * and WXPayBugHandle can report a failure when no reply arrives.
 */
package com.pelranor.bydrqp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.pelranor.common.AndroidApiSdk;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.apache.http.NameValuePair;


public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static boolean bNeedSendReq = false;
	private static IWXAPI api;
	private static String mStrAppID = "";
	private static String mSrNoncestr ="";
	private static String mStrPackage ="";
	private static String mStrPartenerID ="";
	private static String mStrPrePayID ="";
	private static String mStrSign ="";
	private static String mStrTimestamp ="";
	
	public static void Pay( int iPayCode,  String strOrderId, String strUserName,float fPayPrice)
	{
		
		WXPayEntryActivity.WXSafePay.PayStart();
		
		String strAppID = "";
		String strNoncestr = "";
		String strPackage = "";
		String strPartenerID = "";
		String strPrePayID = "";
		String strSign = "";
		String strTimestamp = "";
		
		// The order string is split on "&&" and part 0 is skipped; for example
		// "x&&APP&&NONCE&&PKG&&PARTNER&&PREPAY&&SIGN&&TS" gives the app id "APP" and the timestamp
		// "TS". Fewer than eight parts throws ArrayIndexOutOfBoundsException here, after PayStart
		// has already marked a payment pending.
		String []ss   =   strOrderId.split   ("&&");   
		strAppID =ss[1];
		strNoncestr =ss[2];
		strPackage =ss[3];
		strPartenerID =ss[4];
		strPrePayID =ss[5];
		strSign =ss[6];
		strTimestamp =ss[7];
		
		System.out.println("WeiXinVac strAppID="+strAppID+",strNoncestr="+strNoncestr+",strPackage="+strPackage+",strPartenerID="+strPartenerID+",strPrePayID="+strPrePayID+",strSign="+strSign+",strTimestamp="+strTimestamp);
		
		IniWeiXinVacInfo(strAppID, strNoncestr, strPackage, strPartenerID, strPrePayID, strSign, strTimestamp);
		
		Intent intent = new Intent(AndroidApiSdk.m_MainContext, WXPayEntryActivity.class);
		AndroidApiSdk.m_MainContext.startActivity(intent);		
	}
	
	public static void IniWeiXinVacInfo(String strAppID,String strNoncestr,String strPackage,String strPartenerID,String strPrePayID, String strSign,String strTimestamp)
	{
		 bNeedSendReq = true;
		 mStrAppID = strAppID;
		 mSrNoncestr = strNoncestr;
		 mStrPackage =  strPackage;
		 mStrPartenerID = strPartenerID;
		 mStrPrePayID =strPrePayID;
		 mStrSign =strSign;
		 mStrTimestamp = strTimestamp;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per process, so the app id of the first payment is the one registered.
        if(api == null)
        {
        	System.out.println("WXPayEntryActivity  api.registerApp="+mStrAppID);
        	api = WXAPIFactory.createWXAPI(this, mStrAppID);
        	boolean b = api.registerApp(mStrAppID);
        	System.out.println("WXPayEntryActivity  b= "+b ); 
        }
        
        if(!api.isWXAppInstalled())
        {
        	Toast.makeText(getApplicationContext(), "未安装微信", Toast.LENGTH_LONG).show();						
        	finish();        	
        	// Reports the cancel after finish so the pending payment still gets exactly one
        	// result.
        	WXSafePay.PayResult(-1, "支付已取消");
        	return;
        }
        
        // 微信支付所需的最低微信API版本
        if(api.getWXAppSupportAPI() < 570425345)
        {
        	Toast.makeText(getApplicationContext(), "微信版本过低,不支持未支付", Toast.LENGTH_LONG).show();	
        	finish(); 
        	WXSafePay.PayResult(-1, "支付已取消");
        	return;
        }
        
        // When WeChat relaunches this activity with its answer, this routes it to onResp.
        api.handleIntent(getIntent(), this);
        
        
        if(bNeedSendReq)
        {	
        	// Cleared before sending so WeChat's reply launch does not send the payment again.
        	bNeedSendReq = false;     
        	
        	PayReq req = new PayReq();
       		req.appId			= mStrAppID;
        	req.partnerId		= mStrPartenerID;
       		req.prepayId		= mStrPrePayID;
       		req.nonceStr		= mSrNoncestr;
       		req.timeStamp		= mStrTimestamp;
       		req.packageValue	= mStrPackage;
       		req.sign			= mStrSign;
       		System.out.println("WXPayEntryActivity sendReq:appId="+req.appId+",partnerId="+req.partnerId+",prepayId="+req.prepayId+",nonceStr="+req.nonceStr+",timeStamp="+req.timeStamp+",packageValue="+req.packageValue+",sign="+req.sign);
       		api.sendReq(req);            
            finish();
        	
        }

        System.out.println("WXVacActivity  out----- ");
    }

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
        case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
        	System.out.println("WXPayEntryActivity  COMMAND_GETMESSAGE_FROM_WX-----");
            
            break;
        case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
        	System.out.println("WXPayEntryActivity  COMMAND_SHOWMESSAGE_FROM_WX-----");
            break;
        default:
        	System.out.println("WXPayEntryActivity  onReq(BaseReq req)  unknow type -----"+req.getType());
            
            break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
    	System.out.println("WXPayEntryActivity onResp, errCode = " + resp.errCode+",type="+resp.getType());
    
    	// Only pay-type responses produce a result; any other response just closes the activity.
    	if (resp.getType() ==  ConstantsAPI.COMMAND_PAY_BY_WX)
    	{
			switch(resp.errCode)
	    	{
		    	case BaseResp.ErrCode.ERR_OK:			
		    		// Status 1 means success; every failure path reports -1 with a message.
		    		WXSafePay.PayResult(1, "支付成功");
		    		break;
		    	case BaseResp.ErrCode.ERR_USER_CANCEL:			
		    		WXSafePay.PayResult(-1, "支付已取消");
		    		break;
		    	case BaseResp.ErrCode.ERR_AUTH_DENIED:			
		    		Toast.makeText(this,"支付被拒", Toast.LENGTH_LONG).show();
		    		WXSafePay.PayResult(-1, "支付被拒");
		    		break;    		 
		    	default:			
		    		Toast.makeText(this,"非成功回应:"+resp.errCode+" "+resp.errStr, Toast.LENGTH_LONG).show();
		    		WXSafePay.PayResult(-1, "非成功回应"+resp.errCode);
		    		break;
	    	}
    	}
    	
        finish();
    }
    
    /**
	 * 生成签名
	 */
	private String genSign(List<NameValuePair> params) {
		// Joins the pairs in list order as name=value separated by '&'; for example [(a,1),(b,2)]
		// gives "a=1&b=2", which is then hashed with Util.sha1. An empty list throws on get(0),
		// since i stays 0.
		StringBuilder sb = new StringBuilder();

		int i;
		for (i = 0; i < params.size() - 1; i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		// The last pair is appended after the loop so the string has no trailing '&'.
		sb.append(params.get(i).getName());
		sb.append('=');
		sb.append(params.get(i).getValue());

		String sha1 = Util.sha1(sb.toString());
		
		System.out.println("sha1签名串："+sb.toString());
		System.out.println("genSign, sha1 = "+sha1);
		return sha1;
	}
	
	private long genTimeStamp() {
		// Unix time in whole seconds.
		return System.currentTimeMillis() / 1000;
	}
	
	
	/**
	 * Tracks whether a payment is awaiting its result, so each payment reaches AndroidApiSdk at
	 * most once.
	 */
	public static class WXSafePay
	{
		/**
		 * True from PayStart until the first PayResult.
		 */
		private static boolean m_bSafePay = false;
		/**
		 * Counts started payments; the delayed check in WXPayBugHandle compares against it to tell
		 * whether a newer payment has begun.
		 */
		private static int m_iPayTime = 0;
		
		public static void PayStart()
		{
			m_bSafePay = true;
			m_iPayTime ++;
		}
		
		public static void PayResult(int iResult, String strMsg)
		{
			// Only the first result after PayStart is forwarded; later ones for the same payment
			// are only logged.
			if (m_bSafePay)
			{
				System.out.println("@log WXSafePay once time="+m_iPayTime);
				AndroidApiSdk.CallBackPayReuslt(iResult,  strMsg);
			}
			else
			{
				System.out.println("@log WXSafePay err time="+m_iPayTime);
			}
			m_bSafePay = false;
		}
		
		/**
		 * If a payment is still pending, posts a main-looper message 4000 ms later that reports -1
		 * "no notification received". For example, PayStart raises the count to 5 and the handler
		 * captures 5: if a real reply arrives first, PayResult only logs, and if a new Pay raises
		 * the count to 6, the check is skipped.
		 */
		public static void WXPayBugHandle()
		{
			if (m_bSafePay)
			{
				final int iTag = m_iPayTime;
				System.out.println("@log WXSafePay.OnResume iTag="+iTag);
				Handler handler = new Handler(Looper.getMainLooper())
				{
					@Override
					public void handleMessage(Message msg)
					{
						if(msg.what == 1)
						{
							if (iTag == m_iPayTime)
							{
								PayResult(-1, "没有收到通知");
							}
							System.out.println("@log WXSafePay.OnResume iTag="+iTag+"; m_iLoginTime="+m_iPayTime);
						}
					}
				};
				handler.sendEmptyMessageDelayed(1,4000);
			}
		}	
	}
}
