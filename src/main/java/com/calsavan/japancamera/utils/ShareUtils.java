/*
 * Package checks for sharing: whether a given app is installed, and whether any activity can open
 * an intent.
 */
package com.calsavan.japancamera.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class ShareUtils {

    /**
     * 手机上是否安装了该应用（如QQ）
     */
    public static boolean isQQClientAvailable(Context context, String packageName) {
        try {
            // Works for any package name; the lookup throws NameNotFoundException when the package
            // is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否有页面能响应该意图
     */
    public static boolean isValidIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities in CATEGORY_DEFAULT, which startActivity needs
        // to resolve an implicit intent.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
