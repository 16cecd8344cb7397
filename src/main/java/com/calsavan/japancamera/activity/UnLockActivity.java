/*
 * Unlock page shown once the free uses run out. The unlock button starts a purchase of the
 * "unlock" item through BillingService. When the listener reports it paid, the unlock flag is
 * written through FileConfigManager, a success toast shows and the page closes. An unpaid result
 * only shows a toast and leaves the page open, so the button can be tapped again.
 */
package com.calsavan.japancamera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calsavan.japancamera.R;
import com.calsavan.japancamera.base.BaseActivity;
import com.calsavan.japancamera.constant.Constant;
import com.calsavan.japancamera.utils.FileConfigManager;
import com.calsavan.japancamera.utils.ToastUtils;
import com.store.billing.BillingService;

/**
 * 免费次数用完后的解锁页：购买成功后写入解锁标志
 */
public class UnLockActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_close;
    private Button btn_unlock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);
        addActivity(this);

        iv_close = findViewById(R.id.iv_close);
        btn_unlock = findViewById(R.id.btn_unlock);
        iv_close.setOnClickListener(this);
        btn_unlock.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Both views share this listener, so the clicked view is matched by identity against the
        // two fields.
        if (v == iv_close) {
            finish();
        } else if (v == btn_unlock) {
            BillingService.purchase(this, "unlock", new BillingService.PurchaseListener() {
                @Override
                public void onPurchaseResult(boolean paid) {
                    if (paid) {
                        // FileConfigManagerTest shows that this write is dropped unless
                        // FileConfigManager.init ran earlier.
                        FileConfigManager.getInstance().setUnlockConfigText(Constant.UNLOCK_FLAG);
                        ToastUtils.ToastMsg(UnLockActivity.this, getResources().getString(R.string.unlock_success));
                        finish();
                    } else {
                        ToastUtils.ToastMsg(UnLockActivity.this, getResources().getString(R.string.unlock_unpaid));
                    }
                }
            });
        }
    }
}
