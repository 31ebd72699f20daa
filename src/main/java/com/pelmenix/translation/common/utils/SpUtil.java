/*
 * Reads and writes values in named SharedPreferences files, opened in private mode through the
 * application instance, with the file name passed on every call. Each setter opens a fresh editor,
 * puts one value and calls apply. The in-memory value therefore changes at once, while the disk
 * write happens in the background. Getters return the given default when the key is absent.
 */
package com.pelmenix.translation.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.pelmenix.translation.MyApplication;

/**
 * SharedPreferences工具类
 */
public class SpUtil {
    public static final String Key_UserInfo = "Key_UserInfo";
    public static final String Key_Token = "Key_Token";
    public static final String Key_Settings = "Key_Settings";
    public static final String PREF_FIRST_USE_KEY = "PREF_FIRST_USE_VALUE";
    public static final String PREF_FIRST_USE_VALUE = "PREF_FIRST_USE";
    public static final String SYNCED_SETTING_PREFERENCES = "SYNCED_SETTING_PREFERENCES";
    public static final String SETTING_PREFERENCES = "translation";

    /**
     * Android keeps one SharedPreferences object per name, so repeated calls return the same
     * instance rather than reopening the file.
     */
    public static final SharedPreferences getSP(String name) {
        return MyApplication.getInstance().getSharedPreferences(
                name, Context.MODE_PRIVATE);
    }

    public static void remove(String sharedName, String key) {
        // The contains check skips the editor entirely when the key is absent.
        if (getSP(sharedName).contains(key)) {
            Editor ed = getSP(sharedName).edit();
            ed.remove(key);
            ed.apply();
        }
    }

    public static void clean(String shareName) {  //清除指定sp
        Editor editor = getSP(shareName).edit();
        // Removes every key in that file, not only those named in this class.
        editor.clear();
        editor.apply();
    }

    /**
     * If the key holds a value of another type, the SharedPreferences getter throws
     * ClassCastException.
     */
    public static int getInt(String shareName, String key, int defValue) {
        return getSP(shareName).getInt(key, defValue);
    }

    public static long getLong(String shareName, String key, long defValue) {
        return getSP(shareName).getLong(key, defValue);
    }

    public static String getString(String shareName, String key,
                                   String defValue) {
        return getSP(shareName).getString(key, defValue);
    }

    public static Boolean getBoolean(String shareName, String key,
                                     boolean defValue) {
        // The primitive result is boxed, so this never returns null.
        return getSP(shareName).getBoolean(key, defValue);
    }

    public static void setInt(String shareName, String key, int value) {
        Editor ed = getSP(shareName).edit();
        ed.putInt(key, value);
        ed.apply();
    }

    public static void setLong(String shareName, String key, long value) {
        Editor ed = getSP(shareName).edit();
        ed.putLong(key, value);
        ed.apply();
    }

    public static void setString(String shareName, String key, String value) {
        Editor ed = getSP(shareName).edit();
        ed.putString(key, value);
        ed.apply();
    }

    /**
     * A null value throws NullPointerException when it is unboxed for putBoolean.
     */
    public static void setBoolean(String shareName, String key, Boolean value) {
        Editor ed = getSP(shareName).edit();
        ed.putBoolean(key, value);
        ed.apply();
    }
}
