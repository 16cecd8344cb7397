/*
 * Startup screen that first asks the user to agree to a protocol, then shows a skip countdown and
 * opens MainActivity, finishing itself. If the agreement flag in preferences is not set,
 * ProtocolDialog is shown and navigation starts only from its ignore callback; otherwise it starts
 * at once. isAdverModel chooses between a three-second visible countdown and a silent 1500 ms
 * delay, and both paths lead to MainActivity.
 */
package com.calsavan.japancamera.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsavan.japancamera.R;
import com.calsavan.japancamera.base.BaseActivity;
import com.calsavan.japancamera.constant.Constant;
import com.calsavan.japancamera.utils.PreferenceUtil;
import com.calsavan.japancamera.view.ProtocolDialog;

public class SplashActivity extends BaseActivity {

    private TextView tv_content;
    private TextView tv_timer;

    /**
     * Total countdown length in ms; the label shows millisUntilFinished / 1000 on each one-second
     * tick.
     */
    private static final int MAX_ADVER_TIME = 3000;
    private static final int DELAY_TIME = 1500;
    /**
     * true chooses the visible countdown in setAdverModel, false chooses the silent DELAY_TIME
     * wait.
     */
    private boolean isAdverModel = true;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPurpleStart)
                .navigationBarColor(R.color.colorWhite)
                .fitsSystemWindows(true)
                .init();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorNavBlack));
        }
        setContentView(R.layout.activity_splash);
        addActivity(this);

        initView();
        initProtocol();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from starting MainActivity after this screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        removeActivity(this);
    }

    private void initProtocol() {
        // The default is false, so the dialog appears whenever the flag has not been stored as
        // true.
        boolean isAgree = PreferenceUtil.getBoolean(this, Constant.ISAGREE_SPKEY, false);
        if (!isAgree) {
            ProtocolDialog protocolDialog = new ProtocolDialog(this, this, new ProtocolDialog.OnIgnoreListener() {
                @Override
                public void ignore() {
                    setAdverModel(isAdverModel);
                }
            });
            protocolDialog.show();
        } else {
            setAdverModel(isAdverModel);
        }
    }

    private void setAdverModel(boolean isShow) {
        if (isShow) {
            tv_timer.setVisibility(View.VISIBLE);
            // The initial text matches the full duration. Integer division truncates on each tick,
            // so 2999 ms remaining shows as 2s.
            tv_timer.setText(getResources().getString(R.string.tiaoguo) + "3s");
            //  倒计时结束后进入主页
            countDownTimer = new CountDownTimer(MAX_ADVER_TIME, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //  每隔1000ms会回调一次
                    tv_timer.setText(getResources().getString(R.string.tiaoguo) + millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    // Shows 0s, opens MainActivity and finishes, so pressing back does not return
                    // to the splash screen.
                    tv_timer.setText(getResources().getString(R.string.tiaoguo) + "0s");
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            };
            countDownTimer.start();
        } else {
            //  直接跳过广告页
            tv_timer.setVisibility(View.GONE);
            // Waits DELAY_TIME (1500 ms) on the main thread before doing the same navigation as
            // onFinish.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, DELAY_TIME);
        }
    }

    private void initView() {
        tv_content = findViewById(R.id.tv_content);
        tv_timer = findViewById(R.id.tv_timer);
        // Kept hidden until setAdverModel decides whether to show the countdown.
        tv_timer.setVisibility(View.GONE);
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "font/qzbuding.ttf");
        tv_content.setTypeface(typeface, Typeface.BOLD);
        // setTextSize with a single argument uses sp units.
        tv_content.setTextSize(27);
    }
}
