/*
 * Stand-in for com.donkingliang.imageselector.utils.VersionUtils from the
 * com.donkingliang ImageSelector library, which no registry here serves.
 * Written from how the app calls it (MainActivity, EditImageActivity).
 */
package com.donkingliang.imageselector.utils;

import android.os.Build;

public class VersionUtils {

    private VersionUtils() {
    }

    /**
     * Whether the device runs Android Q (API 29) or later, where images are
     * best reached through content URIs instead of file paths.
     */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
