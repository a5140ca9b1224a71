package com.pelranor.bydrqp;

/**
 * 自动生成的帮助类，用于获取资源ID
 *
 */
public final class R {
	public static final class style {
		public static final int Theme_Transparent=0x7f060000;
		public static final int dialog=0x7f060001;
	}
	public static final class string {
		public static final int app_name=0x7f050001;
		public static final int g_class_name=0x7f050000;
		public static final int remote_call_failed=0x7f050002;
		public static final int confirm_install_hint=0x7f050003;
		public static final int confirm_install=0x7f050004;
		public static final int check_sign_failed=0x7f050005;
	}
	public static final class layout {
		public static final int thirdpayment=0x7f030000;
		public static final int webview=0x7f030001;
	}
	public static final class id {
		public static final int dialog_1=0x7f070000;
		public static final int dialog_2=0x7f070001;
		public static final int dialog_3=0x7f070002;
		public static final int dialog_4=0x7f070003;
		public static final int dialog_close=0x7f070004;
		public static final int title=0x7f070007;
		public static final int btnForward=0x7f070008;
		public static final int webViewRelativeLayout=0x7f070006;
		public static final int webView=0x7f07000a;
		public static final int webViewFrameLayout=0x7f070009;
		public static final int loadingbar=0x7f07000b;
		public static final int webviewBack=0x7f070005;

	}
	public static final class drawable {
		public static final int pay_bg=0x7f02000c;
		public static final int icon=0x7f02000a;
		public static final int lobby32=0x7f02000b;
		public static final int ad_btn_other_0=0x7f020000;
		public static final int ad_btn_other_1=0x7f020001;
		public static final int ad_top_bar=0x7f020002;
		public static final int small_web_top=0x7f02000d;
		public static final int close_small_web=0x7f020003;
		public static final int close_small_web2=0x7f020004;
		public static final int ddz_czfs_btn_esc=0x7f020005;
		public static final int ddz_czfs_czk=0x7f020006;
		public static final int ddz_czfs_wzf=0x7f020007;
		public static final int ddz_czfs_yhk=0x7f020008;
		public static final int ddz_czfs_zfb=0x7f020009;
	}
	public static final class color {
		public static final int transparent=0x7f040000;
	}
	public static final class attr {
	}
}
