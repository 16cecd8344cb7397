/*
 * Shows a confirmation window with a message and two buttons, and reports the choice to an
 * optional callback. The constructors only store settings. onCreate builds the layout, sizes the
 * window to three quarters of the screen width and wires each button to close the dialog before
 * calling the matching callback method. The back key closes it as well.
 */
package com.calsavan.japancamera.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calsavan.japancamera.R;

public class CommonDialog extends Dialog {

	/**
	 * Passed to setCancelable in initView and also returned from onKeyDown when back is pressed.
	 */
	private boolean mCancelable;
	private String mMessage;
	private boolean mIsEnabledBgColor = true;
	/**
	 * May be null, in which case both buttons only close the dialog.
	 */
	private OnButtonClickListener listener = null;

	public CommonDialog(Context context, int theme, String message,
			boolean cancelable, boolean isEnabledBgColor,
			OnButtonClickListener onButtonClickListener) {
		super(context, theme);
		mMessage = message;
		mCancelable = cancelable;
		mIsEnabledBgColor = isEnabledBgColor;
		listener = onButtonClickListener;
	}

	public CommonDialog(Context context, String message, OnButtonClickListener onButtonClickListener) {
		// Short form: loading-dialog style, not cancelable and a fully opaque window.
		this(context, R.style.CusLoadingDialog, message, false, false, onButtonClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_commonloading);
		Display mDisplay = getWindow().getWindowManager().getDefaultDisplay();
		int width = mDisplay.getWidth();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Alpha is the opacity of the whole window, so 0.3 makes the dialog itself mostly
		// see-through.
		if (mIsEnabledBgColor) {
			params.alpha = 0.3f;
		} else {
			params.alpha = 1.0f;
		}
		// Integer division runs first, so a 1080-pixel wide display gives 270 * 3 = 810 pixels,
		// and a 1082-pixel one also gives 810.
		params.width = (width / 4) * 3;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		setCancelable(mCancelable);
		setCanceledOnTouchOutside(false);
		TextView tv_message = findViewById(R.id.tv_message);
		TextView tv_cancel = findViewById(R.id.tv_cancel);
		TextView tv_sure = findViewById(R.id.tv_sure);
		tv_message.setText(mMessage);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed before the callback runs, so the callback sees it already
				// dismissed.
				dismiss();
				if (listener != null) {
					listener.cancel();
				}
			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.sure();
				}
			}
		});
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

	/**
	 * cancel is called from tv_cancel and sure from tv_sure, each after the dialog has been
	 * dismissed.
	 */
	public interface OnButtonClickListener {
		public void cancel();

		public void sure();
	}
}
