/*
 * Stand-in for com.gyf.barlibrary.ImmersionBar, the old package of the
 * ImmersionBar library. The registry serves only its later release,
 * com.geyifeng.immersionbar:immersionbar 3.2.2 (package com.gyf.immersionbar),
 * so this thin class keeps the app's calls (SplashActivity,
 * PhoneLoginBindActivity, SettingActivity, EditImageActivity) and hands each
 * one on to com.gyf.immersionbar.ImmersionBar.
 */
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {

    private final com.gyf.immersionbar.ImmersionBar delegate;

    private ImmersionBar(com.gyf.immersionbar.ImmersionBar delegate) {
        this.delegate = delegate;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(activity));
    }

    /** Status bar colour, given as a colour resource id. */
    public ImmersionBar statusBarColor(int statusBarColor) {
        delegate.statusBarColor(statusBarColor);
        return this;
    }

    /** Navigation bar colour, given as a colour resource id. */
    public ImmersionBar navigationBarColor(int navigationBarColor) {
        delegate.navigationBarColor(navigationBarColor);
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        delegate.fitsSystemWindows(fits);
        return this;
    }

    public void init() {
        delegate.init();
    }
}
