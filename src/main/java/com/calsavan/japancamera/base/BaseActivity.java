/*
 * Base of the app's pages. A static list, shared by every page, records the open activities so
 * that exitApp can finish them all together. reLogin opens the phone login and bind page. Pages
 * add themselves in onCreate and remove themselves in onDestroy.
 */
package com.calsavan.japancamera.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.calsavan.japancamera.activity.PhoneLoginBindActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的父类，记录打开的页面，便于重新登录与退出程序
 */
public class BaseActivity extends FragmentActivity {

    private static List<Activity> activities = new ArrayList<>();

    public void addActivity(Activity activity) {
        // The check keeps a page from being listed twice when addActivity is called more than
        // once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 未登录时进入手机号登录绑定页
     */
    public void reLogin(Context context) {
        Intent intent = new Intent(context, PhoneLoginBindActivity.class);
        context.startActivity(intent);
    }

    /**
     * 关闭所有页面，退出程序
     */
    public void exitApp() {
        // Loops over a copy, so pages removed from the list while they finish cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
