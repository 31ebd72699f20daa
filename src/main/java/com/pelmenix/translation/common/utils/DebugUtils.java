package com.pelmenix.translation.common.utils;

import com.pelmenix.translation.BuildConfig;

public class DebugUtils {

    /**
     * True for a debug build.
     */
    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
