/*
 * Shows the about page from its layout and closes it when the close icon is tapped. It joins
 * BaseActivity's shared page list on create and leaves it on destroy, so exitApp can finish it
 * with the other pages.
 */
package com.calsavan.japancamera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calsavan.japancamera.R;
import com.calsavan.japancamera.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutMeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutme);
        addActivity(this);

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
