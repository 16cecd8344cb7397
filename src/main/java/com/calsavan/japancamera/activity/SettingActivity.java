/*
 * Shows the stored phone number in masked form and the app's version name, and routes taps to
 * close the screen, open a chat link, open the protocol screen or open the about screen. onCreate
 * styles the system bars, binds the views and listeners, then fills the two labels from
 * preferences and the package manager. onResume hides the loading dialog that callWe shows before
 * leaving for the external chat app.
 */
package com.calsavan.japancamera.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsavan.japancamera.R;
import com.calsavan.japancamera.base.BaseActivity;
import com.calsavan.japancamera.constant.Constant;
import com.calsavan.japancamera.utils.DialogUtil;
import com.calsavan.japancamera.utils.PreferenceUtil;
import com.calsavan.japancamera.utils.ShareUtils;
import com.calsavan.japancamera.utils.ToastUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_close;
    private TextView tv_phone;
    private TextView tv_lxwm;
    private TextView tv_yhxy;
    private TextView tv_gywm;
    private TextView tv_banben;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPurple3)
                .navigationBarColor(R.color.colorWhite)
                .fitsSystemWindows(true)
                .init();
        // On API 21 and later this replaces the white navigation bar colour set by ImmersionBar
        // just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorNavBlack));
        }

        setContentView(R.layout.activity_setting);
        addActivity(this);

        initView();
        initData();
    }

    private void initData() {
        // Reads the device name saved at login. An empty value gives an empty phone label, and a
        // failed version lookup gives the label "V" alone.
        String deviceName = PreferenceUtil.getString(this, Constant.DEVICE_NAME, "");
        tv_phone.setText(getStarMobile(deviceName));
        tv_banben.setText("V" + getVersionName());
    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        tv_phone = findViewById(R.id.tv_phone);
        tv_lxwm = findViewById(R.id.tv_lxwm);
        tv_yhxy = findViewById(R.id.tv_yhxy);
        tv_gywm = findViewById(R.id.tv_gywm);
        tv_banben = findViewById(R.id.tv_banben);
        iv_close.setOnClickListener(this);
        tv_lxwm.setOnClickListener(this);
        tv_yhxy.setOnClickListener(this);
        tv_gywm.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the loading dialog opened in callWe when the user comes back from the chat app.
        DialogUtil.hideLoadDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        if (v == iv_close) {
            finish();
        } else if (v == tv_lxwm) {
            callWe();
        } else if (v == tv_yhxy) {
            Intent intent = new Intent(this, ProtocolActivity.class);
            startActivity(intent);
        } else if (v == tv_gywm) {
            Intent intent = new Intent(this, AboutMeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Checks that the messaging client package is installed, shows a loading dialog, then builds a
     * chat deep link from Constant.QQNUM. The link is started only if ShareUtils reports an app
     * that can handle it. If the package is absent, the user gets a toast instead.
     */
    private void callWe() {
        if (ShareUtils.isQQClientAvailable(this, "com.tencent.mobileqq")) {
            DialogUtil.showLoadDialog(this, getResources().getString(R.string.qsh));
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + Constant.QQNUM;//uin是发送过去的qq号码
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (ShareUtils.isValidIntent(this, intent)) {
                startActivity(intent);
            }
        } else {
            ToastUtils.ToastMsg(this, getResources().getString(R.string.qqmyaztx));
        }
    }

    /**
     * 获取版本名称
     */
    private String getVersionName() {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            // Flag 0 asks for basic package info only; any exception, such as a missing package,
            // leaves the result as an empty string.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            // 获取失败时返回空字符串
            versionName = "";
        }
        return versionName;
    }

    /**
     * Keeps the first three characters and everything from index 7 on, and puts four asterisks in
     * place of indices 3–6. For example, the 11-character 12345678901 becomes 123****8901. Shorter
     * non-empty strings come back unmasked, and null or empty gives an empty string.
     */
    private String getStarMobile(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            if (phone.length() >= 11) {
                return phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            } else {
                return phone;
            }
        }
        return "";
    }
}
