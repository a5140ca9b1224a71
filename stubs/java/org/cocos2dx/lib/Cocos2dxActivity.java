/*
 * Stand-in for the cocos2d-x engine's activity, which can't be had here: it shows the view that
 * onCreateView gives and hands keyboard height changes to the listener. No engine runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	public interface OnkeyboardHeightListen {
		void onKeyboardHeightChanged(int iLastHeight, int iNewHeight);
	}

	private OnkeyboardHeightListen mKeyboardListener;
	private int mKeyboardHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void setOnKeyboardShowListener(OnkeyboardHeightListen listener) {
		mKeyboardListener = listener;
	}

	/** Where the engine measures the soft keyboard: its new height, in pixels. */
	public void onKeyboardHeight(int iNewHeight) {
		int iLastHeight = mKeyboardHeight;
		mKeyboardHeight = iNewHeight;
		if (mKeyboardListener != null && iLastHeight != iNewHeight)
			mKeyboardListener.onKeyboardHeightChanged(iLastHeight, iNewHeight);
	}
}
