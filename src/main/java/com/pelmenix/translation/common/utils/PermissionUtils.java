/*
 * Groups Android permission names for runtime requests: storage read and write, audio recording,
 * camera, and storage plus audio together.
 */
package com.pelmenix.translation.common.utils;

import android.Manifest;

public class PermissionUtils {

    //请求权限
    public static final String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * A single string, unlike the other three constants, which are arrays.
     */
    public static final String PERMISSION_AUDIO = Manifest.permission.RECORD_AUDIO;

    public static final String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};

    public static final String[] PERMISSION_STORAGE_AND_AUDIO = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO};
}
