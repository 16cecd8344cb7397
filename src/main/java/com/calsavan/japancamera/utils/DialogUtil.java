/*
 * Shows and hides a loading dialog through static methods that share one static field. Each show
 * call builds a new LoadingDialog and overwrites that field, so hideLoadDialog dismisses only the
 * most recently shown one. A null context makes either show call return without doing anything.
 */
package com.calsavan.japancamera.utils;

import android.content.Context;

import com.calsavan.japancamera.R;
import com.calsavan.japancamera.view.LoadingDialog;

public class DialogUtil {


    private static LoadingDialog loadingDialog;

    public static void showLoadDialog(Context context, String text) {
        if (context == null)
            return;
        loadingDialog = new LoadingDialog(context, R.style.CusLoadingDialog, text, R.drawable.refreshing, true, false);
        loadingDialog.show();
    }

    public static void showLoadDialog(Context context) {
        if (context == null)
            return;
        loadingDialog = new LoadingDialog(context, R.style.CusLoadingDialog,
                context.getResources().getString(R.string.jiazaizhong), R.drawable.refreshing, true, false);
        loadingDialog.show();
    }

    public static void hideLoadDialog() {
        // Returns quietly when no dialog has been shown yet.
        if (loadingDialog == null)
            return;
        loadingDialog.dismiss();
    }

}
