/*
 * Bridges native game code to Android login and payment flows. Native code calls sdkLogin or
 * sdkPay, which post messages to a Handler; handleMessage then runs the login or the payment
 * pipeline. Payment picks a channel from agent config (SMS or third-party) and may wait for a
 * login check. A worker thread then fetches an order id from native code, and the reply comes back
 * as OL_PAY_MSG and is routed to web, yeePay or SdkLogic payment. Results pass through
 * CallBackPayReuslt, which can remember the last successful channel or replay the payment once.
 * All state is static and shared, and Ini must run first because it creates the handler and reads
 * the config.
 */
package com.pelranor.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelranor.byol.PokerConf;
import com.pelranor.sdk.SdkLogic;

public class AndroidApiSdk
{
	public  final static int SDK_LOGIN_MSG = 1 ;  //登陆
	public  final static int SDK_PAY_MSG = 2 ;   //支付
	
	/**
	 * Placeholder channel: when m_iInFullType holds it, handleInnerPayMsg replaces it with a
	 * concrete channel before requesting an order id.
	 */
	public  final static int THIRD_PAY_TYPE = 99999999 ;
	
	public  final static int INFULL_TYPE_WEB = 10000000 ;
	public  final static int INFULL_TYPE_WX = 39 ;
	public  final static int INFULL_TYPE_YEEPAY = 11054 ;
	public  final static int INFULL_TYPE_ZFB = 53 ;
	
	/**
	 * Only messages with this code get the network check in handleInnerPayMsg; direct calls with a
	 * null message skip it.
	 */
	public  final static int INNER_PAY_MSG = 160 ;  
	public  final static int OL_PAY_MSG = 161 ;  
	/**
	 * Channel for the current payment; sdkPay resets it to 0 and handleSdkPayMsg,
	 * handleInnerPayMsg or the chooser dialog then set it.
	 */
	public  static int m_iInFullType =0 ;
	public  static int m_iAgentID =0 ;
	public  static int m_iThirdInfullType =0 ; //第三方支付方式配置
	public  static int m_iSmsInfullType =0 ; //短代支付协议方式配置
	public  static String m_strWXAppId ="" ; //微信appid
	public static SdkLogic m_pSdkLogic = new  SdkLogic();
	  

	
	public  static native void  navtiveNotice(int iNoticeType ,String  strNotice);
	public static native  void  nativeCallBackSdkLogin(int iResult,String strUserName,String strUserId,String strExtra ,int iLoginType);
	public static native  void  nativeCallBackSdkPay(int iResult,String strExtra,int iInfullType );
	public static native  void  nativeCallBackShowYeePay();
	public static native  String  nativeCallBackGetOrderId(int iPrice ,int iInfullType ,int iPropId  ,String strSource ,String thirdId );
	public static native  void  nativeCallBackGooglePayData(String strOrderId,String strData , String strSign );

	public static Activity m_MainContext=null;
	public static Handler  handlerMsg=null;
	/**
	 * Current payment data, written on the handler thread and read by the order-id worker thread
	 * and by the later callbacks.
	 */
	public static int m_iPayCode =0 ;
	public static String m_strOrderId=null ;//网站给的订单号
	public static String m_strUserName =null ;
	public static String m_strExtra  =null ;//扩大信息
	public static float  m_fPayPrice=0.00f ;//支付价格
	
	/**
	 * Raw sdkPay arguments, kept so the retry in CallBackPayReuslt and the appid dialog can replay
	 * the same payment exactly.
	 */
	public static String m_strPayCodeCache ;//cache
	public static String m_strUserNameCache ;//cache
	public static String m_strExtraCache ;//cache
	public static String m_strPayTypeCache;//cache
	public static String m_strPayPriceCache ;//cache
	/**
	 * Set on the first failed third-party payment; while set, handleInnerPayMsg opens the chooser
	 * instead of picking a channel itself.
	 */
	public static boolean m_bShowThirdDlg = false;

	/**
	 * The no-argument Handler binds to the calling thread's Looper, so this must run on the thread
	 * whose looper should handle the SDK messages, and before any sdkLogin or sdkPay call.
	 */
	static public void Ini(Activity mainActivity) 
    {
		m_MainContext = mainActivity ;
		m_pSdkLogic.Ini(m_MainContext);
		handlerMsg =  new SdkMsgHandler () ; 
		m_iAgentID =  PokerConf.AssetsGetValueInt(m_MainContext, "agent_id", "agent.txt","agent_info");
		m_iThirdInfullType =  PokerConf.AssetsGetValueInt(m_MainContext, "charge_third_infull_type", "agent.txt");
		// The key ends with the network operator, so each carrier can have its own SMS channel
		// entry in agent.txt.
		m_iSmsInfullType =  PokerConf.AssetsGetValueInt(m_MainContext, "sms_infull_type_"+GlobalMethod.GetNetWorkOperator(m_MainContext), "agent.txt");
		m_strWXAppId	 =  PokerConf.AssetsGetValueStr(m_MainContext, "wx_appid", "agent.txt","agent_info","wx");
    }
	
	 /**
	  * Lifecycle and activity-result calls are forwarded unchanged to SdkLogic.
	  */
	 static public  void onNewIntent(Intent  d)       
	 {
		 m_pSdkLogic.onNewIntent(d );
	 }
	 static public  void onRestart()       
	 {
		 m_pSdkLogic.onRestart();
	 }
	 static public  void onStart()         
	 {
		 m_pSdkLogic.onStart();
	 }
	 static public  void onStop()          
	 {
		m_pSdkLogic.onStop();
	 }
	 static public  void onResume()        
	 {
			m_pSdkLogic.onResume();
	 }
	 static public  void onPause()        
	 {
			m_pSdkLogic.onPause();
	 }
	 static public  void onDestroy()       
	 {
			m_pSdkLogic.onDestroy();
	 }
	 static public  void onActivityResult(int requestCode, int resultCode, Intent data)
	 {
		 m_pSdkLogic.onActivityResult(requestCode, resultCode, data);
	 }

//=====================================
	 
	static class SdkMsgHandler extends Handler 
	{
	        @Override
	        public void handleMessage(Message msg) 
	        {
				// Dispatch on msg.what; any other code is ignored here and only reaches
				// super.handleMessage.
				if(msg.what ==SDK_LOGIN_MSG)
					handleLoginMsg(msg);
				else  if(msg.what ==SDK_PAY_MSG)
					handleSdkPayMsg(msg);
				else  if(msg.what ==INNER_PAY_MSG)
					handleInnerPayMsg(msg);
				else  if(msg.what ==OL_PAY_MSG)
				{
					String strOrderId = (String)msg.obj ;
					handleOLPayMsg(strOrderId);
				}
	            super.handleMessage(msg);
	        }
	}
	
	
	 /**
	  * Returns "1" as soon as the request is queued, before SdkLogic has run the login.
	  */
	 static public String  sdkLogin(String p1,String p2,String p3,String p4 ,String p5) //登陆
	 {
		 System.out.println("sdkLogin in----- " + p1);
		 Message msg = new Message();
	     msg.what = SDK_LOGIN_MSG;  
	     msg.obj = new   ParamInfo(p1, p2, p3, p4, p5) ; 
	     handlerMsg.sendMessage(msg);
		 return "1" ;
	 }
	 
	 
	 
	static  public String sdkPay(String p1,String p2,String p3,String p4 ,String p5) //支付
	 {
		 m_strPayCodeCache = p1;//cache
		 m_strUserNameCache = p2;//cache
		 m_strExtraCache = p3;//cache
		 m_strPayTypeCache = p4;//cache
		 m_strPayPriceCache = p5;//cache
		 
		 // Cleared so a channel chosen for an earlier payment does not carry into this one.
		 m_iInFullType=0 ;
		 System.out.println("sdkPay in----- " + p1 + " " + p2 + " "+ p3 + " "+ p4 + " "+ p5 );
		 Message msg = new Message();
	     msg.what = SDK_PAY_MSG;  
	     msg.obj = new   ParamInfo(p1, p2, p3, p4, p5) ; 
	     handlerMsg.sendMessage(msg);
		 return "1" ;
	 }
	
	
	/**
	 * "open_telephone" opens the dialer with p2 as the number and returns "1"; every other command
	 * goes to SdkLogic, and its result is returned.
	 */
	static public String   sdkCommand(String  p1, String  p2 , String  p3 ,String  p4 ,String  p5)
	{
		String  strRet = "1";
		if(p1.equalsIgnoreCase("open_telephone"))//打开拨号键盘电话拨打界面
		{
			System.out.println("sdkCommand open_telephone:" +p2);
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+p2));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			m_MainContext.startActivity(intent);
			strRet = "1";
			
		}else
		{
			strRet = m_pSdkLogic.sdkCommand(p1 ,p2,p3,p4 ,p5) ;
		}
		return strRet ;
	}
	
	public static void sdkExtraCommond(String strExCommond,Bundle bundle)
	{
		m_pSdkLogic.sdkExtraCommond(strExCommond,bundle); 
	}
	static public String closeGooglePay(String  p1, String  p2 , String  p3 ,String  p4 ,String  p5)
	{
		m_pSdkLogic.closeGooglePay(p1, p2 , p3 , p4  , p5); 
		return "1";
	}
	public static String getUnFinishedOrderStatus(String  p1, String  p2 , String  p3 ,String  p4 ,String  p5)
	{
		return m_pSdkLogic.getUnFinishedOrderStatus(p1, p2 , p3 , p4  , p5); 
	}
	
	//====================================
  	public static   void handleLoginMsg(Message msg)
	{
	    ParamInfo  info = (ParamInfo)msg.obj;
		m_pSdkLogic.sdkLogin(info.P1,info.P2,info.P3,info.P4,info.P5);
	}
	
	public static  void handleSdkPayMsg(Message msg) //支付
    {
	  	ParamInfo  info = (ParamInfo)msg.obj;
	    // "ios_check" skips all channel logic and calls SdkLogic with fixed arguments.
	    if(info.P1.equals("ios_check"))
		{
			m_pSdkLogic.sdkPay(0, "1", "2", 1, 1);
		}else
		{
			m_iPayCode = Integer.parseInt(info.P1) ;
			m_strUserName = info.P2; 
			// Provisional id built from the agent id; handleOLPayMsg replaces it with the id the
			// order request returns.
			m_strOrderId ="WW" + m_iAgentID ;
			m_strExtra  = info.P3 ;
			m_fPayPrice = Float.parseFloat(info.P5); //支付价格
			System.out.println("handleSdkPayMsg in --" + m_iPayCode + " " + m_strOrderId + " " + m_fPayPrice + " m_strExtra:" +m_strExtra + " m_strUserName:" +m_strUserName);
			// Neither channel configured: code -3 reports the error through a message dialog.
			if(m_iThirdInfullType==0 && m_iSmsInfullType==0)
			{
				CallBackPayReuslt(-3,"没有配置计费模式" ) ;
				return  ;
			}
			// Pay codes 5, 6 and 9 use the SMS channel, called directly with a null message, so no
			// network check runs.
			if(m_iPayCode==5 || m_iPayCode==6 || m_iPayCode==9)
			{
				if(m_iSmsInfullType==0)
				{
					CallBackPayReuslt(-3,"没有配置短代计费模式" ) ;
					return  ;
				}
				m_iInFullType =m_iSmsInfullType; 
				handleInnerPayMsg(null);
				
			}else
			{
				m_iInFullType =m_iThirdInfullType; 
				// A result of 1 means login must finish first. The thread polls every 200 ms: 2
				// posts INNER_PAY_MSG and stops; 3 stops without any callback; any other value
				// keeps it polling.
				if(m_pSdkLogic.checkMustLoginStatus(false) ==1)//需要验证登陆
				{
					Thread t1=new Thread(new Runnable() {
						public void run() {
							while (true) {
								try {
									Thread.sleep(200);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
								 
								if (m_pSdkLogic
										.checkMustLoginStatus(true) == 2) {
									System.out.println("checkMustLoginStatus thread to innerpay------------");
									Message  mess = new Message();
									mess.what = INNER_PAY_MSG;
									handlerMsg.sendMessage(mess);
									break;
								}
								if (m_pSdkLogic
										.checkMustLoginStatus(true) == 3) {
									System.out.println("checkMustLoginStatus thread login error------------");
									break;
								}
							}
						}
					});
			
					t1.start();
				}else
					handleInnerPayMsg(null);
			}
		}
    }
	
	public static   void handleInnerPayMsg(Message msg)
	{
		GlobalMethod.dismissProgressDialog();
		if(msg!=null && msg.what==INNER_PAY_MSG )
		{
			if(AndroidApi.GetNetStatusName().equalsIgnoreCase("NO NETWORK"))
			{
				CallBackPayReuslt(-3,"本次操作需要网络连接,请打开您的网络后再试" ) ;
				return ;
			}
		}

		// Resolution order: chooser if the retry flag is set or the stored last success is 1; else
		// the stored ZFB or WX type; else WX when the appid has at least 5 characters; else ZFB.
		// For example, a stored 53 with the flag clear selects 53.
		if(m_iInFullType == THIRD_PAY_TYPE)
		{
			int iLastInfullTypeSuc = GlobalMethod.GetSharedPreferencesInt(m_MainContext, "int_last_infull_type_suc");
			if(m_bShowThirdDlg || (iLastInfullTypeSuc == 1))
			{
				m_bShowThirdDlg = true;
				showThirdPayDialog("请选择支付方式");
				return;
			}else if(iLastInfullTypeSuc==INFULL_TYPE_WX || iLastInfullTypeSuc==INFULL_TYPE_ZFB)//上次支付成功的微信和支付通道有效
			{
				m_iInFullType = iLastInfullTypeSuc;
			}else if(m_strWXAppId.length()>=5) //有效微信appid
			{
				m_iInFullType = INFULL_TYPE_WX;
			}else
			{
				m_iInFullType = INFULL_TYPE_ZFB;
			}
		}
		
		// WX without a usable appid shows a notice; its button replays sdkPay from the cached
		// arguments.
		if (m_iInFullType == INFULL_TYPE_WX && m_strWXAppId.length()<5) 
		{
			new AlertDialog.Builder(m_MainContext)
			.setCancelable(false)
			.setTitle( "提示"  )
			.setMessage("请添加微信公众号\"cardfun\",通过公众号进行微信支付，还可领取免费兑换码哦")
			.setPositiveButton("我知道了", new android.content.DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface arg0, int arg1) 
					{
										
						sdkPay(m_strPayCodeCache, m_strUserNameCache, m_strExtraCache,m_strPayTypeCache, m_strPayPriceCache);
					}
			}).show();
			return ;
		}
		
		
		// The order id is fetched on a worker thread and handed back as OL_PAY_MSG, so routing and
		// dialogs run on the handler's thread.
		Thread t=new Thread(new Runnable()
	    {
		  public void run() 
		  {
			String rt ;
	 		// WEB needs no order request; the fixed "ok_" prefix sends handleOLPayMsg down its
	 		// success branch.
	 		if(m_iInFullType == INFULL_TYPE_WEB) //特殊地址 直接进行网页支付
		 	{
	 			rt="ok_WEBCHAREGEREQHAHAHA";
		 	}else if(m_iInFullType == INFULL_TYPE_WX) 
		 	{
		 		// Price is truncated to int, so 6.9 becomes 6.
		 		rt = nativeCallBackGetOrderId((int)m_fPayPrice ,m_iInFullType, m_iPayCode,"null",m_strWXAppId ) ;
		 	}else if(m_iInFullType == INFULL_TYPE_YEEPAY) 
		 	{
		 		rt = nativeCallBackGetOrderId((int)m_fPayPrice ,m_iInFullType,m_iPayCode,"null","not306" ) ;
		 	}else
			{
		 		// The charge source is computed here for the log and computed again for the
		 		// request below.
		 		String  strSource = m_pSdkLogic.getOrderReqChargeSource(m_iPayCode ,m_fPayPrice) ;
		 		System.out.println("Thread --  handleInnerPayMsg nativeCallBackGetOrderId   source:" + strSource  + " thirdId:"+m_pSdkLogic.getOrderReqThirdId()  );
				rt = nativeCallBackGetOrderId((int)m_fPayPrice ,m_iInFullType ,m_iPayCode,m_pSdkLogic.getOrderReqChargeSource(m_iPayCode ,m_fPayPrice) 
		  				,m_pSdkLogic.getOrderReqThirdId() ) ;
			}
			
			System.out.println("Thread --  handleInnerPayMsg nativeCallBackGetOrderId   rt:" + rt );
			 Message  mess = new Message();
			 mess.what = OL_PAY_MSG;
			 mess.obj =rt ;
			 handlerMsg.sendMessage(mess);
		  }
	    });
	    t.start();
	}

	/**
	 * The reply starts with a three-character tag: "er_" shows the rest as an error, "xe_" opens
	 * the chooser with the rest as its caption, "ok_" makes the rest the order id, and anything
	 * else reports a network error.
	 */
	public static   void handleOLPayMsg(String strOrderId)
	{
		 System.out.println("handleOLPayMsg  " +
		 		"---------m_iInFullType:" + m_iInFullType + "  PayPrice:" + m_fPayPrice + " strOrderId:" + strOrderId +"  ");
		
		// A reply of three characters or fewer is rejected, including a bare "ok_".
		if(strOrderId.length()<=3)
		{
			CallBackPayReuslt(-3,"获取订单号信息异常,请稍后再试" ) ;
			return ;
		}
		String  strSub = strOrderId.substring(0 ,3);
		if(strSub.equalsIgnoreCase("er_"))
		{
			String strErMsg = strOrderId.substring(3) ;
			CallBackPayReuslt(-3, strErMsg ) ;
		}else if(strSub.equalsIgnoreCase("xe_"))
		{
			String strCoution = strOrderId.substring(3) ;
			showThirdPayDialog(strCoution);
			
		}else if(strSub.equalsIgnoreCase("ok_"))
		{
			// "ok_12345" gives the order id "12345".
			m_strOrderId = strOrderId.substring(3) ;
			if(m_iInFullType == INFULL_TYPE_WEB) //特殊地址 直接进行网页支付
			{
				webPay( m_iPayCode,m_strOrderId, m_strExtra, (int)m_fPayPrice,m_iInFullType);
			}else if(m_iInFullType == INFULL_TYPE_YEEPAY) //易宝地址支付
			{
				yeePay( m_iPayCode,m_strOrderId, m_strExtra, (int)m_fPayPrice,m_iInFullType);
			}else
			{
				m_pSdkLogic.sdkPay(m_iPayCode, m_strOrderId, m_strExtra, m_fPayPrice ,m_iInFullType) ;
			}
		}else
		{
			CallBackPayReuslt(-3,"获取订单号异常,请检查您的网络" ) ;
		}	
	}
	/**
	 * The text after the first "&&" in the order id is the page opened in the web view, so
	 * "abc&&xyz" opens "xyz"; without "&&" it fails with code -2.
	 */
	public static  void yeePay(int iPayCode,String strOrderId,String  strExtra,int iPrice,int iInfullType)//易宝支付
	{
		String payInfo=null;
		int iPos = strOrderId.indexOf("&&");
		if(iPos!=-1)
			payInfo = strOrderId.substring(iPos+2);
		if(payInfo==null)
		{
			CallBackPayReuslt(-2,"支付订单信息异常，请重试或者选择其他支付方式" ) ;
			return  ;
		}
		// The reported result depends only on the button pressed: 1 for completed, -1 for
		// cancelled; nothing here checks the charge.
		new AlertDialog.Builder(m_MainContext)
		.setCancelable(false)
		.setTitle( "提示"  )
		.setMessage("请在网页中完成充值,充值成功前请勿关闭此对话框")
		.setPositiveButton("我已成功完成充值", new android.content.DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) 
				{
					CallBackPayReuslt(1,"充值成功" ) ;
				}
		}).setNegativeButton("我已取消充值", new android.content.DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{
				CallBackPayReuslt(-1,"取消充值" ) ;
			}
		}).show();
		// The web view is opened after the modal dialog is shown, so the dialog stays up for the
		// user's answer once the page is closed.
		AndroidApi.OpenWebView(payInfo, "充值中心", "0");
	}
	
	public static  void webPay(int iPayCode,String strOrderId,String  strExtra,int iPrice,int iInfullType)//网页支付
	{
		String  strUrl ="http://opay.cardgame.example/bydr/carrier_card.html?";
		// Query values are appended as they are, and the query string ends with a trailing "&".
		strUrl +="nickName="+strExtra+"&";
		strUrl +="propType="+iPayCode+"&";
		strUrl +="propId="+0+"&";
		strUrl +="mac="+AndroidApi.GetMacAddr()+"&";
		strUrl +="imsi="+AndroidApi.GetIMSI()+"&";
		strUrl +="infullAmount="+iPrice+"&";
		new AlertDialog.Builder(m_MainContext)
		.setCancelable(false)
		.setTitle( "提示"  )
		.setMessage("请在网页中完成充值,充值成功前请勿关闭此对话框")
		.setPositiveButton("我已成功完成充值", new android.content.DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) 
				{
					CallBackPayReuslt(1,"充值成功" ) ;
				}
		}).setNegativeButton("我已取消充值", new android.content.DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{
				CallBackPayReuslt(-1,"取消充值" ) ;
			}
		}).show();
		AndroidApi.OpenWebView(strUrl, "充值中心", "0");
	}

	
	public static void ThirdPaymentDlgOnBtnPay(int iPayType)
	{
		System.out.println("ThirdPaymentDlg OnBtnPay iPayType = " + iPayType);

		int[] INFULL_TYPE = new int[]{INFULL_TYPE_ZFB,INFULL_TYPE_YEEPAY,INFULL_TYPE_WX,INFULL_TYPE_WEB};
		
		// iPayType counts from 1: 1 gives ZFB, 2 YEEPAY, 3 WX and 4 WEB. A concrete type skips
		// resolution when INNER_PAY_MSG is handled.
		m_iInFullType = INFULL_TYPE[iPayType - 1];
		
		Message  msg = new Message();
		msg.what = INNER_PAY_MSG;
		handlerMsg.sendMessage(msg);
	}

	public static void showThirdPayDialog(String strCoution)
	{
		// Order string passed to ThirdPaymentDlg; "1234" is used when the appid is shorter than 5
		// characters.
		String strBtnOrder = "3124";
		if(m_strWXAppId.length()<5)
		{
			strBtnOrder = "1234";
		}
		ThirdPaymentDlg dlg = new ThirdPaymentDlg(m_MainContext,strBtnOrder, strCoution, new ThirdPaymentDlg.PayDlgListener() 
		{
					@Override
					public void OnBtnCancle() 
					{
						// Cancel reports -1, which goes straight to native code unless the
						// third-party retry branch intercepts it first.
						CallBackPayReuslt(-1,"1" ) ;
						
					}
					@Override
					public void OnBtnPay(int iPayType) 
					{
						 ThirdPaymentDlgOnBtnPay(iPayType);
						}
				});
		dlg.show();
	}
	
	public  static void CallBackPayReuslt(int iResult , String  strExtra )
	{
		System.out.println("CallBackPayReuslt "+iResult + " strExtra " + strExtra +" "+ m_iInFullType);
		// Retry and memory apply only when the third-party placeholder is configured and this
		// payment did not use the SMS channel.
		if(m_iThirdInfullType == THIRD_PAY_TYPE && m_iInFullType !=m_iSmsInfullType)
		{
			if(iResult == 1) //支付成功
			{
				m_bShowThirdDlg = false;
				if(m_iInFullType == INFULL_TYPE_WX || m_iInFullType == INFULL_TYPE_ZFB)//成功支付的是微信和支付宝
				{
					// A WX or ZFB success is stored so the next payment uses it; any other
					// successful channel stores 1, so the next payment opens the chooser.
					GlobalMethod.SetSharedPreferencesInt(m_MainContext, "int_last_infull_type_suc",m_iInFullType);
				}else
				{
					GlobalMethod.SetSharedPreferencesInt(m_MainContext, "int_last_infull_type_suc",1);
				}
				
			}else
			{
				// On a first failure the flag is set and the payment is replayed, which opens the
				// chooser, and native code gets no callback yet. A second failure clears the flag
				// and is reported.
				if(!m_bShowThirdDlg) // 尝试第二种方式
				{
					m_bShowThirdDlg = true;
					sdkPay(m_strPayCodeCache, m_strUserNameCache, m_strExtraCache,m_strPayTypeCache, m_strPayPriceCache);
					return ;
				}else
			    	m_bShowThirdDlg = false;
			}
		}
		// 1 and -1 go straight to native code; any other code shows its text in a dialog and then
		// reports -1 with a failure text.
		if(iResult==-1 || iResult==1)
		{
			nativeCallBackSdkPay(iResult,strExtra,m_iInFullType);
		}else
		{
			new AlertDialog.Builder(m_MainContext)
			.setCancelable(false)
			.setTitle( "提示"  )
			.setMessage(strExtra)
			.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface arg0, int arg1) 
					{
						 nativeCallBackSdkPay(-1,"失败",m_iInFullType);
					}
			}).show();
		}
	}
	
	/**
	 * Google payment data is passed on to native code unchanged.
	 */
	public  static void CallBackGooglePayData(String  strOrderId , String  strData ,  String  strSign )
	{
		nativeCallBackGooglePayData(strOrderId ,strData, strSign  );
	}

}
