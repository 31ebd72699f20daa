/*
 * Writes debug log lines, under the fixed tag "translation" or a caller's tag, only while isLog is
 * true.
 */
package com.pelmenix.translation.common.utils;

import android.util.Log;

public class LogUtil {
    public static final boolean isLog = true;
    private static final String TAG = "translation";

    public static void d(String msg) {
        if (isLog) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isLog) {
            Log.d(tag, msg);
        }
    }
}
