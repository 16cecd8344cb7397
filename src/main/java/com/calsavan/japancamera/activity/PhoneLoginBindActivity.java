/*
 * Collects a phone number and a password typed twice, validates them locally, and saves the phone
 * number as the stored device name. Other screens check this value to decide whether a login
 * exists. No network call is made: after validation the screen shows a loading dialog for one
 * second, then shows a success toast and finishes. The close icon and the back key both call
 * exitApp from BaseActivity.
 */
package com.calsavan.japancamera.activity;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsavan.japancamera.R;
import com.calsavan.japancamera.base.BaseActivity;
import com.calsavan.japancamera.constant.Constant;
import com.calsavan.japancamera.utils.DialogUtil;
import com.calsavan.japancamera.utils.PreferenceUtil;
import com.calsavan.japancamera.utils.ToastUtils;

public class PhoneLoginBindActivity extends BaseActivity {

    private TextView tv_title;
    private EditText et_phone;
    private EditText et_pass;
    private EditText et_pass_again;
    private Button btn_login;
    private ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPurple3)
                .navigationBarColor(R.color.colorWhite)
                .fitsSystemWindows(true)
                .init();
        // Runs after the ImmersionBar setup, so on API 21 and later this navigation bar colour
        // replaces the white one set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorNavBlack));
        }
        setContentView(R.layout.activity_phoneloginbind);
        addActivity(this);
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        iv_close = findViewById(R.id.iv_close);
        et_phone = findViewById(R.id.et_phone);
        et_pass = findViewById(R.id.et_pass);
        et_pass_again = findViewById(R.id.et_pass_again);
        btn_login = findViewById(R.id.btn_login);

        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "font/qzbuding.ttf");
        tv_title.setTypeface(typeface);
        // The title and the button share one Typeface loaded from the app's font asset.
        btn_login.setTypeface(typeface);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon both finishes this screen and calls BaseActivity's exitApp,
                // rather than only returning to the previous screen.
                finish();
                exitApp();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginBind();
            }
        });
    }

    /**
     * Inputs are trimmed first, so a padded 11-character entry still passes the length check. The
     * checks then run in order and stop at the first failure, each with its own toast: empty
     * phone, length not exactly 11, empty password, empty confirmation, mismatch.
     */
    private void loginBind() {
        String phone = et_phone.getText().toString().trim();
        String password = et_pass.getText().toString().trim();
        String passwordAgain = et_pass_again.getText().toString().trim();
        if (TextUtils.equals("", phone)) {
            ToastUtils.ToastMsg(this, getResources().getString(R.string.phonenornull));
            return;
        }
        if (phone.length() != 11) {
            ToastUtils.ToastMsg(this, getResources().getString(R.string.phonenothefa));
            return;
        }
        if (TextUtils.equals("", password)) {
            ToastUtils.ToastMsg(this, getResources().getString(R.string.passnotnull));
            return;
        }
        // Uses the same message as the empty password case.
        if (TextUtils.equals("", passwordAgain)) {
            ToastUtils.ToastMsg(this, getResources().getString(R.string.passnotnull));
            return;
        }
        if (!TextUtils.equals(password, passwordAgain)) {
            ToastUtils.ToastMsg(this, getResources().getString(R.string.lcsrmmbyz));
            return;
        }
        // Saved at once, before the one-second delay, so the device name is stored even if the
        // screen closes before the callback runs.
        PreferenceUtil.putString(this, Constant.DEVICE_NAME, phone);
        DialogUtil.showLoadDialog(this, getResources().getString(R.string.registerbind));
        // The Handler is created on the main thread, so the callback runs on the UI thread after
        // about 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtil.hideLoadDialog();
                ToastUtils.ToastMsg(PhoneLoginBindActivity.this, getResources().getString(R.string.loginsuccess));
                finish();
            }
        }, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not simply close this screen; it calls exitApp and returns false without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(this);
    }
}
