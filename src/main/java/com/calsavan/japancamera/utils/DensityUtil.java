/*
 * Converts between dp, sp and pixel values for a Context's display. Each conversion first snaps
 * the display density (dp) or scaledDensity (sp) to a fixed step through findScale. It then
 * multiplies or divides by that step, adds 0.5 and truncates to int, which rounds non-negative
 * results to the nearest whole number.
 */
package com.calsavan.japancamera.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * dip转为PX
     */
    public static int dip2px(Context context, float dipValue) {
        // Example: density 2.625 snaps to 3, so 10 dp gives (int)(30 + 0.5) = 30 px.
        return (int) (dipValue * findScale(context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * PX转换为dip
     */
    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / findScale(context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * PX转换为sp
     */
    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / getScale(context) + 0.5f);
    }

    /**
     * SP转换为px
     */
    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * getScale(context) + 0.5f);
    }

    /**
     * scaledDensity also carries the user's font-size setting, so sp conversions follow that
     * setting as well as screen density.
     */
    private static float getScale(Context context) {
        float f = context.getResources().getDisplayMetrics().scaledDensity;
        return findScale(f);
    }

    // 将缩放比例向上取到 1、1.5、2、3 档位，大于 3 时保持原值
    private static float findScale(float f) {
        // Example: 0.75 becomes 1, 1.75 becomes 2 and 3.5 passes through unchanged.
        if (f <= 1) {
            f = 1;
        } else if (f <= 1.5) {
            f = 1.5f;
        } else if (f <= 2) {
            f = 2;
        } else if (f <= 3) {
            f = 3;
        }
        return f;
    }

}
