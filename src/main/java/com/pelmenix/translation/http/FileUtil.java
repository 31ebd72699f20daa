/*
 * Picks a cache directory. It returns external cache when storage is mounted and that directory
 * exists or can be created, and internal cache otherwise; the mount check runs once and is kept in
 * a static.
 */
package com.pelmenix.translation.http;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * Boxed so that null means "not checked yet". After the first call the answer is fixed for the
     * life of the process, so later mount changes are not seen.
     */
    private static Boolean sdCardCanRead;

    public static boolean isSDCardCanRead() {
        if (sdCardCanRead == null) {
            try {
                sdCardCanRead = Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED);
            } catch (Exception e) {
                sdCardCanRead = false;
            }
        }
        return sdCardCanRead;
    }

    public static File getCacheDir(Context context) {
        if (isSDCardCanRead()) {
            // SD卡是安装的
            File cache = context.getExternalCacheDir();
            // The external directory is used only if it already exists or mkdirs succeeds; any
            // other result falls through to internal cache.
            if (cache != null && (cache.exists() || cache.mkdirs())) {
                return cache;
            }
        }
        return context.getCacheDir();
    }
}
