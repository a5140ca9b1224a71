/*
 * Runs the Cocos2d-x game activity: it loads the native library, initializes the helper APIs on
 * create, and forwards lifecycle, new-intent, activity-result and keyboard-height events to them.
 * On every resume it reads push extras from the current intent. A push with a positive count that
 * has not been handled before either opens a web view for an http URL or passes user name,
 * password and message to native code. Static flags keep the one-time steps, the initial message,
 * the launch report and the shortcut, from repeating when the activity is recreated in the same
 * process.
 */
package com.pelranor.bydrqp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.RTools;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class lobby extends  Cocos2dxActivity implements Cocos2dxActivity.OnkeyboardHeightListen
{
	static{System.loadLibrary("bydrqp");}
	public static MyHandler myHandler;
	/**
	 * Static, so the initial message is sent only for the first onCreate in the process, not after
	 * recreation.
	 */
	private static boolean bNeedInit = true;
	private static boolean g_processExtraData =false;	
	private static boolean g_pCreateShortCut = false;
	
	/**
	 * Push counts already acted on; static, so a push re-read after rotation or recreation is
	 * ignored.
	 */
	private static List<Integer> listPushCount = new ArrayList<Integer>();
	
	public  Cocos2dxGLSurfaceView onCreateView()
	{
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for a 16-bit RGB 5-6-5 color buffer with no alpha, a 16-bit depth buffer and an
		// 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		AndroidApi.IniAndroidApi(this);
		AndroidApiSdk.Ini(this);
		RTools.Ini(this);
		// Registers this activity so keyboard height changes reach onKeyboardHeightChanged.
		super.setOnKeyboardShowListener(this);
		
		System.out.println("MainActivity onCreate");
		// Replaced on every onCreate, so the static field always holds the newest activity's
		// handler.
		myHandler = new MyHandler();  
		if(bNeedInit)
		{
			bNeedInit= false;
			Message msg = new Message();
			msg.what = 0;
			myHandler.sendMessage(msg);					
		}
	}
	private  void processExtraData()
	{
		Bundle bundle = getIntent().getExtras();   		
		if( bundle != null)
		{				
		   String strMsg = bundle.getString("push_Msg");	
		   String strUrl = bundle.getString("push_IniUrl");
		   String strUserName = bundle.getString("push_UserName");
		   String strPassWord = bundle.getString("push_PassWd");
		   
		   // Bundle.getInt returns 0 for a missing key, so intents without a push count skip all
		   // push handling below.
		   int iPushcount = bundle.getInt("push_Count");
			
		   if(iPushcount >0 )
		   {				
				boolean bFind = false;
				// Linear search of the handled counts; for example, resuming twice with push_Count
				// 3 acts the first time and finds 3 the second time.
				for(int i=0;i< listPushCount.size();i++)
				{
					if(listPushCount.get(i) == iPushcount)
					{
						bFind = true;		
						break;
					}
				}
				
				System.out.println("processExtraData:strMsg="+strMsg+",strUrl="+strUrl+",strUserName="+strUserName+",iPushcount="+iPushcount+",bFind="+bFind);
				if(!bFind) 
				{
					// Recorded before acting, so a second resume with the same intent does nothing
					// even if the action below fails.
					listPushCount.add(new Integer(iPushcount));
					
					// Any URL starting with "http", including https, goes to the web view;
					// everything else falls through to the message path.
					if(strUrl!= null && strUrl.startsWith("http"))
					{
						AndroidApi.OpenWebView(strUrl, "", "1");
					}
					else
					{
						if(strMsg !=null)	
						{	
							// Missing credentials become the placeholder "nll", so the native call
							// never receives null strings.
							if(strUserName == null) strUserName = "nll";
							if(strPassWord == null) strPassWord = "nll";
								
							AndroidApi.nativeCallBackIntentMsg(strUserName,strPassWord,strMsg);
						}
					}
				}					
			}				
		}	
		// Runs once per process, whether or not a push was present.
		if(!g_processExtraData)
		{	
			g_processExtraData = true;
			AndroidApi.nativeSendUserData("1");   //打开1次
			
			if(!g_pCreateShortCut)
			{	
				 AndroidApi.AddShortCut();
			}
		 g_pCreateShortCut = true;
		}		
	}
	
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replacing the stored intent lets the processExtraData call in the following onResume
		// read the new intent's extras instead of the launch intent's.
		setIntent(intent);
		
		AndroidApiSdk.onNewIntent(intent);
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
		AndroidApiSdk.onRestart();
	}
	@Override
	public void onStart()
	{
		super.onStart();
		AndroidApiSdk.onStart();
	}
	@Override
	public void onStop()
	{
		super.onStop();
		AndroidApiSdk.onStop();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Push extras are handled here rather than in onCreate, so intents delivered through
		// onNewIntent are processed too.
		processExtraData();
		
		AndroidApiSdk.onResume();
	}
	
	@Override
	public void onPause() 
	{
	    super.onPause();

		AndroidApiSdk.onPause();
	}
	
	protected void onDestroy()
	{
		System.out.println("MainActivity onDestroy");
		super.onDestroy();
		AndroidApiSdk.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) 
	{ 	             
		System.out.println("MainActivity onConfigurationChanged");
		super.onConfigurationChanged(config);  
	}
	
	public class MyHandler extends Handler 
	{
		public MyHandler() 
		{ 
		}		
		 
		public MyHandler(Looper L)
		{
	        super(L);
	    }		
		 
		@Override
		public void handleMessage(Message msg)
		{
		    super.handleMessage(msg);		   	    
		    switch (msg.what) 
		    {
		    	case 0:		    		
		    		break;
		    }
        }
	}

	@Override
	public void onKeyboardHeightChanged(int iLastHeight, int iNewHeight) 
	{
    	 // Passes both the previous and the new keyboard height to native code unchanged.
    	 AndroidApi.nativeCallBackKeyboardChanged(iLastHeight,iNewHeight);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		AndroidApiSdk.onActivityResult(requestCode, resultCode, data);
	}
}
