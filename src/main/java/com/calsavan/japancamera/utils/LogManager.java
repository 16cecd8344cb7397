/*
 * Passes info-level log messages straight on to Android's Log.i with the given tag.
 */
package com.calsavan.japancamera.utils;

import android.util.Log;

public class LogManager {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
