/*
 * Shows a row of payment-method images in a borderless dialog and reports the user's choice to a
 * PayDlgListener. The mBtnOrder string holds one digit per slot: the digit picks an image from
 * imageSrc and is also the pay type returned when that slot is clicked. Cancelling or paying
 * notifies the listener and then dismisses the dialog.
 */
package com.pelranor.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class ThirdPaymentDlg extends Dialog {

	private OnBtnListener mBtnListener = null;
	private PayDlgListener mPayDlgListener = null;
	private Context mcontext = null;
	private String mBtnOrder = null;
	private String mStrTitle = "";
	/**
	 * Indexed by the digits in mBtnOrder, so each digit must be 0 to 4.
	 */
	private static String[] imageSrc = { "ddz_czfs_bg", "ddz_czfs_zfb",
			"ddz_czfs_yhk", "ddz_czfs_wzf", "ddz_czfs_czk" };

	public void OnBtnCancle() {
		if (mPayDlgListener != null) {
			mPayDlgListener.OnBtnCancle();
		}
		this.dismiss();
	}

	public void OnBtnPay(int iPayType) {
		if (mPayDlgListener != null) {
			mPayDlgListener.OnBtnPay(iPayType);
		}
		this.dismiss();
	}

	public interface PayDlgListener {
		public abstract void OnBtnCancle();

		public abstract void OnBtnPay(int iPayType);
	}

	public ThirdPaymentDlg(Context context, String btnOrder, String strTitle,
			PayDlgListener payDlgListener) {
		super(context);
		mcontext = context;
		mPayDlgListener = payDlgListener;
		mStrTitle = strTitle;
		// Runs in the constructor because window features must be requested before content is set.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mBtnOrder = btnOrder;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("ThirdPaymentDlg() onCreate");
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		getWindow().setBackgroundDrawable(dw);

		setContentView(RTools.getLayout("thirdpayment"));

		mBtnListener = new OnBtnListener(this);

		ImageView btnClose = (ImageView) findViewById(RTools
				.getID("dialog_close"));
		btnClose.setScaleX(1.0f);
		btnClose.setScaleY(1.0f);

		btnClose.setOnClickListener(mBtnListener);
		btnClose.setOnTouchListener(mBtnListener);
		int index = 1;
		// Fills slots dialog_1, dialog_2, ... in order, e.g. btnOrder "21" puts imageSrc[2] in
		// slot 1 and imageSrc[1] in slot 2.
		for (char i : mBtnOrder.toCharArray()) {
			ImageView imageView = (ImageView) findViewById(RTools
					.getID("dialog_" + index));
			imageView.setImageResource(RTools.getDrawable(imageSrc[i - '0']));
			imageView.setOnClickListener(mBtnListener);
			imageView.setOnTouchListener(mBtnListener);
			imageView.setScaleX(1.0f);
			imageView.setScaleY(1.0f);
			index++;
		}

		System.out.println("ThirdPaymentDlg() onCreate end:" + btnClose);
	}

	@Override
	public void onBackPressed() {
		// The listener is notified after the base class has handled Back.
		super.onBackPressed();
		OnBtnCancle();
	}

	public class OnBtnListener implements android.view.View.OnClickListener,
			android.view.View.OnTouchListener {
		private ThirdPaymentDlg mdlgParent = null;
		public OnBtnListener(ThirdPaymentDlg dlgParent) {
			mdlgParent = dlgParent;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == RTools.getID("dialog_close")) {
				if (mdlgParent != null) {
					mdlgParent.OnBtnCancle();
				}
			} else {
				// Finds which of slots 1 to 6 was clicked and returns that slot's digit as the pay
				// type, e.g. slot 1 with order "21" gives OnBtnPay(2); a slot with no digit in the
				// order does nothing.
				char[] cPayTypeOrder = mBtnOrder.toCharArray();
				for (int i = 0; i < 6; i++) {
					if (v.getId() == RTools.getID("dialog_" + (i + 1))) {
						if (mdlgParent != null) {
							if (i < cPayTypeOrder.length)
								mdlgParent.OnBtnPay(cPayTypeOrder[i] - '0');
						}
						return;
					}
				}
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}

	}
}
