/*
 * Shows a square busy indicator with a message and an image that spins continuously while the
 * dialog is open. The constructors only store settings. onCreate builds the view and starts the
 * animation. dismiss stops the animation before the window closes, so the animation object created
 * in initView is shared by those two steps.
 */
package com.calsavan.japancamera.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsavan.japancamera.R;

public class LoadingDialog extends Dialog {

	private int mImageId;
	private boolean mCancelable;
	private String mMessage;
	private boolean mIsEnabledBgColor = true;
	/**
	 * Created in initView and cancelled in dismiss.
	 */
	private RotateAnimation mRotateAnimation;

	public LoadingDialog(Context context, int theme, String message,
			int imageid, boolean cancelable, boolean isEnabledBgColor) {
		super(context, theme);
		mMessage = message;
		mImageId = imageid;
		mCancelable = cancelable;
		mIsEnabledBgColor = isEnabledBgColor;
	}

	public LoadingDialog(Context context, String message, int imageid) {
		// Short form: loading-dialog style, not cancelable, and window opacity lowered to 0.3.
		this(context, R.style.CusLoadingDialog, message, imageid, false, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_cusloading);
		Display mDisplay = getWindow().getWindowManager().getDefaultDisplay();
		int width = mDisplay.getWidth();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Alpha applies to the whole window, so with the flag set the indicator and its message
		// are drawn at 30 percent opacity.
		if (mIsEnabledBgColor) {
			params.alpha = 0.3f;
		} else {
			params.alpha = 1.0f;
		}

		// The window is a square a third of the display width wide, so a 1080-pixel display gives
		// 360 by 360.
		params.width = width / 3;
		params.height = params.width;
		getWindow().setAttributes(params);
		setCancelable(mCancelable);
		setCanceledOnTouchOutside(false);
		TextView loadingTV = findViewById(R.id.tv_loading);
		ImageView loadingIV = findViewById(R.id.iv_loading);
		loadingTV.setText(mMessage);
		loadingIV.setImageResource(mImageId);
		// Measuring with an unspecified spec gives the image its own size before layout runs,
		// which the pivot needs; for example, a 96-pixel image pivots at 48, 48.
		loadingIV.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Spin the image endlessly around its own center
		mRotateAnimation = new RotateAnimation(0, 360, loadingIV.getMeasuredWidth() / 2, loadingIV.getMeasuredHeight() / 2);
		// With linear timing and a 1000 ms duration, the image turns once per second at a constant
		// speed.
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		mRotateAnimation.setDuration(1000);
		mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		loadingIV.startAnimation(mRotateAnimation);
	}

	@Override
	public void dismiss() {
		// The endless rotation is stopped here, before the window is taken down.
		mRotateAnimation.cancel();
		super.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog whatever mCancelable holds; that flag only decides the value
		// reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return mCancelable;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
