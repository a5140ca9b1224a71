/*
 * Shows a web page inside a game dialog, sized and laid out from the screen metrics and from
 * static settings that one of the InitInfo overloads must fill before the dialog is constructed.
 * onCreate picks one of three layouts (rotated, fixed-size popup, or full screen), loads strUrl,
 * and drives a loading bar and JavaScript alerts through handlerMsg. The close button, the Back
 * key and the JavaScript bridge method startFunction can each post CLOSE_WEBVIEW_MSG to
 * AndroidApi.handlerMsg, and the shared bQuitReqIsSend flag lets only the first of them do so.
 */
package com.pelranor.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("JavascriptInterface")
public class MyWebView extends Dialog {
	private WebView webView;
	RelativeLayout layout_parent;
	FrameLayout layout_webview;
	private Button btnForward;
	public ProgressBar proBar = null;
	/**
	 * Set by the first close request so that CLOSE_WEBVIEW_MSG is posted at most once per dialog.
	 */
	private boolean bQuitReqIsSend = false;
	/**
	 * False between onPageStarted and onPageFinished; the close button reads it to decide whether
	 * to stop loading first.
	 */
	public boolean bPageIsLoaded = false;
	// 动态根据屏幕计算窗口大小
	private int iDisWidth = 0, iDisHeight = 0;
	private int iBtnWidth = 0, iBtnHeight = 0, iBtnX = 0, iBtnY = 0;
	/**
	 * Design sizes for the title bar and close button, given in pixels of a 640-wide layout whose
	 * height is iFrameHeigth; onCreate scales them to the real screen.
	 */
	private int iBtnIniWidth = 101, iBtnIniHeight = 61, iBtnIniGapX = 10,
			iBtnIniGapY = 10, iIniTop = 82, iFrameHeigth = 960;
	private float fFontSize = 40;

	protected static String strNeedRotate = "";
	protected static String strTitle = "";
	protected static String strUrl = "";
	protected static int needWidth = 0;
	protected static int needHeight = 0;
	public Handler handlerMsg = null;
	private Cocos2dxActivity mainActivity = null;
	/**
	 * This is read once, in the constructor. The four-argument InitInfo sets the "dialog" style
	 * and the three-argument one puts the full-screen style back.
	 */
	private static int iWndStyle = android.R.style.Theme_NoTitleBar_Fullscreen;
	/**
	 * Sets up a full-screen dialog: the size fields are reset to zero, so onCreate takes the
	 * rotated branch if strNeedRotate is "1" and the full-screen branch otherwise.
	 */
	public static void InitInfo(String strUrl, String strTitle,
			String strNeedRotate) {
		MyWebView.strUrl = strUrl;
		MyWebView.strTitle = strTitle;
		MyWebView.strNeedRotate = strNeedRotate;
		MyWebView.needWidth = 0;
		MyWebView.needHeight = 0;
		iWndStyle = android.R.style.Theme_NoTitleBar_Fullscreen;
		System.out.println("MyWebView InitInfo:strUrl=" + MyWebView.strUrl
				+ ",strTitle=" + MyWebView.strTitle + ",strNeedRotate="
				+ MyWebView.strNeedRotate);
	}

	/**
	 * Sets up a popup of strWidth by StrHeight in the 640x960 design space; Integer.valueOf throws
	 * NumberFormatException on non-numeric text.
	 */
	public static void InitInfo(String strUrl, String strTitle,
			String strWidth, String StrHeight) {
		MyWebView.strUrl = strUrl;
		MyWebView.strTitle = strTitle;
		MyWebView.strNeedRotate = "0";
		MyWebView.needWidth = Integer.valueOf(strWidth);
		MyWebView.needHeight = Integer.valueOf(StrHeight);
		iWndStyle=RTools.getStyle("dialog");
		System.out.println("MyWebView InitInfo2:strUrl=" + MyWebView.strUrl
				+ ",strTitle=" + MyWebView.strTitle + ",strWidth="
				+ MyWebView.needWidth + ",StrHeight=" + MyWebView.needHeight);
	}

	/**
	 * The context must be a Cocos2dxActivity or the cast throws; it is used later for screen
	 * metrics, the UI thread and starting download intents.
	 */
	public MyWebView(Context context) {
		super(context, iWndStyle);
		mainActivity = (Cocos2dxActivity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("MyWebView onCreate,strNeedRotate" + strNeedRotate);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(RTools.getLayout("webview"));

		proBar = (ProgressBar) findViewById(RTools.getID("loadingbar"));
		proBar.setVisibility(View.GONE);

		// 计算窗口大小
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		iDisWidth = dm.widthPixels;
		iDisHeight = dm.heightPixels;
		layout_parent = ((RelativeLayout) findViewById(RTools.getID("webViewRelativeLayout")));
		final ViewTreeObserver vto2 = layout_parent.getViewTreeObserver();
		btnForward = ((Button) findViewById(RTools.getID("btnForward")));
		btnForward.setBackgroundResource(RTools
				.getDrawable("ad_btn_other_0"));

		int iTopHeight = 0;

		// Rotated branch: the title bar is one eighth of the screen height and the button scales
		// with it, e.g. height 1280 gives iTopHeight 160, fRate 160/82 ≈ 1.95, a 197x119 button
		// and 19-pixel gaps.
		if (strNeedRotate.equalsIgnoreCase("1")) {
			iTopHeight = dm.heightPixels / 8;
			float fRate = iTopHeight / 82f;
			iBtnWidth = (int) (iBtnIniWidth * fRate);
			iBtnHeight = (int) (iBtnIniHeight * fRate);
			iBtnX = (int) (iBtnIniGapX * fRate);
			iBtnY = (int) (iBtnIniGapY * fRate);
		} else if (needWidth > 0 && needHeight > 0) {
			iIniTop = 55;
			iBtnIniWidth = 43;
			iBtnIniHeight = 42;
			iBtnIniGapX = 470;
			iBtnIniGapY = 2;
			iTopHeight = (int) (iIniTop / 960f * dm.heightPixels);
			iDisWidth = (int) (needWidth / 640f * dm.widthPixels);
			iDisHeight = (int) (needHeight / 960f * dm.heightPixels);

			Window dialogWindow = this.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			lp.width = iDisWidth;
			lp.height = iDisHeight;

			dialogWindow.setAttributes(lp);

			fFontSize = 30;
			iBtnWidth = (int) (iBtnIniWidth / 640f * dm.widthPixels);
			iBtnHeight = (int) (iBtnIniHeight / 960f * dm.heightPixels);
			iBtnX = iBtnIniGapX * dm.widthPixels / 640;
			iBtnY = iBtnIniGapY * dm.heightPixels / iFrameHeigth;
			layout_parent.setBackgroundResource(RTools.getDrawable("small_web_top"));
			btnForward.setBackgroundResource(RTools.getDrawable("close_small_web"));
		} else {
			// Full-screen branch: screens taller than 1.65 times their width use an 1136-high
			// design frame, so 720x1280 (ratio 1.78) gives iTopHeight 82*1280/1136 = 92 and button
			// width 101*720/640 = 113.
			float fWndRate = (float) dm.heightPixels / (float) dm.widthPixels;
			if (fWndRate > 1.65)
				iFrameHeigth = 1136;
			iTopHeight = iIniTop * dm.heightPixels / iFrameHeigth;
			iBtnWidth = iBtnIniWidth * dm.widthPixels / 640;
			iBtnHeight = iBtnIniHeight * dm.heightPixels / iFrameHeigth;
			iBtnX = iBtnIniGapX * dm.widthPixels / 640;
			iBtnY = iBtnIniGapY * dm.heightPixels / iFrameHeigth;
		}
		// The font scales with the screen height against the chosen frame, e.g. 40*1280/1136 ≈ 45
		// pixels, or 30*1280/960 = 40 in the popup case.
		fFontSize = fFontSize * dm.heightPixels / iFrameHeigth;
		TextView tv = (TextView) findViewById(RTools.getID("title"));
		tv.setText(strTitle);

		layout_parent.getLayoutParams().height = iTopHeight;
		layout_parent.getLayoutParams().width = iDisWidth;

		layout_webview = ((FrameLayout) findViewById(RTools.getID("webViewFrameLayout")));
		// The web area takes whatever height is left under the title bar.
		layout_webview.getLayoutParams().height = iDisHeight - iTopHeight;
		layout_webview.getLayoutParams().width = iDisWidth;

		// Button margins and font size are applied on the first layout pass, and the listener then
		// removes itself so that the change is made only once.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				layout_parent.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnForward
						.getLayoutParams();
				params.setMargins(iBtnX, iBtnY, 0, 0);
				params.width = iBtnWidth;
				params.height = iBtnHeight;
				btnForward.setLayoutParams(params);
				TextView tv = (TextView) findViewById(RTools.getID("title"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fFontSize);
			}
		});

		// Runs on the main looper, so WebView callbacks can post to it and have the view changes
		// made on the UI thread: 1 shows the loading bar, 2 hides it, 3 shows msg.obj as a text
		// dialog.
		handlerMsg = new Handler(mainActivity.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1)
					proBar.setVisibility(View.VISIBLE);
				else if (msg.what == 2)
					proBar.setVisibility(View.GONE);
				else if (msg.what == 3) {
					AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
							mainActivity).setTitle("提示").setMessage(
							(String) (msg.obj)).setPositiveButton("确定", null);

					AlertDialog alert = builder.create();
					alert.show();
				}
			};
		};

		webView = (WebView) this.findViewById(RTools.getID("webView"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.clearHistory();
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// 缩放比例
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The bridge is exposed to page scripts as "wst" only on API 17 and above, where the
			// @JavascriptInterface annotations decide which methods scripts can reach.
			webView.addJavascriptInterface(this, "wst");
		}
		webView.setWebViewClient(new WebViewClient() {
			// 所有链接都在当前WebView中加载
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every link is loaded in this same WebView, so it builds up history that the Back
				// key walks through.
				view.loadUrl(url);
				return true;

			};

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				bPageIsLoaded = false;
				handlerMsg.sendEmptyMessage(1);
				
				super.onPageStarted(view, url, favicon);
			};

			public void onPageFinished(WebView view, String url) {
				bPageIsLoaded = true;
				handlerMsg.sendEmptyMessage(2);
				// The WebView is not made visible when the finished page is about:blank.
				if (!url.equalsIgnoreCase("about:blank"))
					webView.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
				System.out.println("MyWebView:height=" + webView.getHeight()
						+ ",con=" + webView.getContentHeight() + ",sclae="
						+ webView.getScale());
			};
		});

		webView.setWebChromeClient(new WebChromeClient() {  
			public boolean onJsAlert(WebView view, String url, String message, JsResult result)
			{  
				// The alert text is passed to handlerMsg as message 3.
				Message msg = new Message();
				msg.what = 3;
				msg.obj = message;  
				handlerMsg.sendMessage(msg);
				return super.onJsAlert(view, url, message, result);
			}  
		}); 

		webView.setDownloadListener(new MyWebViewDownLoadListener());
		webView.clearCache(true);// 清空缓存
		webView.clearHistory();
		webView.loadUrl(strUrl);
		int version = Settings.System.getInt(mainActivity.getContentResolver(), "sys.settings_system_version" ,3);
		System.out.println("api level: " + version);
		
		// Swaps the button image while it is pressed; only ACTION_UP requests a close, and
		// returning false lets the event carry on to other handlers.
		btnForward.setOnTouchListener(new View.OnTouchListener()  {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					if (needWidth > 0 && needHeight> 0)
					{
						btnForward.setBackgroundResource(RTools
								.getDrawable("close_small_web2"));
					}
					else
					{
						btnForward.setBackgroundResource(RTools
								.getDrawable("ad_btn_other_1"));
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_OUTSIDE
					|| event.getAction() == MotionEvent.ACTION_CANCEL)
				{	if (event.getAction() == MotionEvent.ACTION_UP)
					{
						if (needWidth > 0 && needHeight> 0)
						{
							btnForward.setBackgroundResource(RTools
									.getDrawable("close_small_web"));
						}
						else
						{
							btnForward.setBackgroundResource(RTools
									.getDrawable("ad_btn_other_0"));
						}
						
						if (!bQuitReqIsSend)
						{
							if (bPageIsLoaded == false)
							{
								// A page still loading is stopped before the close request is
								// posted.
								webView.stopLoading();
							}
							bQuitReqIsSend = true;
							Message msg = new Message();
							msg.what = AndroidApi.CLOSE_WEBVIEW_MSG;
							AndroidApi.handlerMsg.sendMessage(msg);
						}
					}
					
				}
				return false;
			}
		});
	
	} 

	/**
	 * Downloads are not saved here; the URL is handed to an ACTION_VIEW intent so another app can
	 * handle it.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mainActivity.startActivity(intent);
		}
	}

	/**
	 * Back steps through WebView history and, once none is left, posts the close request.
	 * Returning false without calling super bypasses the Dialog's own Back handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			if (webView.canGoBack()) {  
				webView.goBack();
			}  
			else
			{
				if (!bQuitReqIsSend) {
					bQuitReqIsSend = true;
					Message msg = new Message();
					msg.what = AndroidApi.CLOSE_WEBVIEW_MSG;
					AndroidApi.handlerMsg.sendMessage(msg);
				}
			}
			return false;  
		} else {  
			return super.onKeyDown(keyCode, event);  
		}  
	}
	
	@JavascriptInterface
	public void startFunction() {
		System.out.println("js调用了java函数startFunction");
		// The bridge calls this on its own thread; the WebView and the quit flag belong to the UI thread.
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Closes only when there is no history to go back through and no close request has
				// been posted.
				if (!bQuitReqIsSend) {
					if (!webView.canGoBack()) {
						bQuitReqIsSend = true;
						Message msg = new Message();
						msg.what = AndroidApi.CLOSE_WEBVIEW_MSG;

						AndroidApi.handlerMsg.sendMessage(msg);
					}
				}
			}
		});
	}

	
	@JavascriptInterface
	public void CallbackByJS(final String strParam, final String strIfQuit)
	{

	}
	
	@JavascriptInterface
	public void CallbackByJSForWXEnjoy(final String strTitle,
			final String strContent, final String strUrl, final String strShareType)
	{

	}
}
