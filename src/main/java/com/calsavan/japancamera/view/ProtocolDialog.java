/*
 * Shows a local HTML page in a WebView with agree and refuse buttons, and records the answer as a
 * boolean preference under Constant.ISAGREE_SPKEY. The constructors store settings, the host
 * activity and an optional callback. onCreate sizes the window to four fifths of the screen in
 * each direction, configures the WebView, loads the page and wires the buttons. Agreeing stores
 * true, closes the dialog and then notifies the callback. Refusing stores false and finishes the
 * host activity. The back key is consumed, so it never closes the dialog.
 */
package com.calsavan.japancamera.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calsavan.japancamera.R;
import com.calsavan.japancamera.constant.Constant;
import com.calsavan.japancamera.utils.PreferenceUtil;

public class ProtocolDialog extends Dialog {

	private boolean mCancelable;
	private boolean mIsEnabledBgColor = true;
	private RotateAnimation mRotateAnimation;
	/**
	 * Used both as the context for the preference write and as the activity finished on refusal.
	 */
	private Activity mActivity;
	/**
	 * Notified only after the user agrees; may be null.
	 */
	private OnIgnoreListener mListener;

	public ProtocolDialog(Context context, int theme, boolean cancelable, boolean isEnabledBgColor, Activity activity, OnIgnoreListener listener) {
		super(context, theme);
		mCancelable = cancelable;
		mIsEnabledBgColor = isEnabledBgColor;
		mActivity = activity;
		mListener = listener;
	}

	public ProtocolDialog(Context context, Activity activity, OnIgnoreListener listener) {
		// Short form: loading-dialog style, not cancelable and a fully opaque window.
		this(context, R.style.CusLoadingDialog, false, false, activity, listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_protocol);
		WindowManager wm = getWindow().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		if (mIsEnabledBgColor) {
			params.alpha = 0.3f;
		} else {
			params.alpha = 1.0f;
		}

		// Integer division runs first, so a 1080 by 1920 display gives 864 by 1536 pixels.
		params.width = width / 5 * 4;
		params.height = height / 5 * 4;
		getWindow().setAttributes(params);
		setCancelable(mCancelable);
		setCanceledOnTouchOutside(false);
		final WebView webView = findViewById(R.id.webView);
		TextView butongyi = findViewById(R.id.tv_butongyi);
		TextView tongyi = findViewById(R.id.tv_tongyi);

		WebSettings webSettings = webView.getSettings();
		// The page gets JavaScript, DOM storage and database storage, and zoom and its controls
		// are turned off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// Progress updates are received and ignored.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each link followed from the page loads in this same WebView, and the custom
				// chrome client is replaced with a default one.
				webView.setWebChromeClient(new WebChromeClient());
				view.loadUrl(url);
				// 告诉WebView自己处理这个Url
				return true;
			}
		});
		// The first page is read from the app's bundled assets folder.
		webView.loadUrl("file:///android_asset/chuang.html");
		tongyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The value is stored before dismissing, so the preference already holds true when
				// the callback runs.
				PreferenceUtil.putBoolean(mActivity, Constant.ISAGREE_SPKEY, true);
				dismiss();
				if (mListener != null) {
					mListener.ignore();
				}
			}
		});
		butongyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refusal stores false, then closes the dialog and the host activity.
				PreferenceUtil.putBoolean(mActivity, Constant.ISAGREE_SPKEY, false);
				// With no host activity, false is still stored but the dialog stays open.
				if (mActivity != null) {
					dismiss();
					mActivity.finish();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is swallowed so the protocol must be answered
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Called once, after the user agrees and the dialog has been dismissed.
	 */
	public interface OnIgnoreListener {
		public void ignore();
	}
}
