/*
 * Shows the user agreement: a WebView loads an HTML page bundled in the app's assets, and the
 * close icon finishes the page. Like the other pages, it joins BaseActivity's shared page list on
 * create and leaves it on destroy, so exitApp can also finish it.
 */
package com.calsavan.japancamera.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calsavan.japancamera.R;
import com.calsavan.japancamera.base.BaseActivity;

/**
 * 用户协议
 */
public class ProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        addActivity(this);

        WebView webView = findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/chuang.html");
        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(this);
    }
}
