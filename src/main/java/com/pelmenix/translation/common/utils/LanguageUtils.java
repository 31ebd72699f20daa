/*
 * Sets the app locale through LanguagesManager: type 1 selects English, and any other value
 * selects simplified Chinese.
 */
package com.pelmenix.translation.common.utils;

import android.content.Context;

import com.hjq.language.LanguagesManager;

import java.util.Locale;

public class LanguageUtils {

    public static void changeAppLanguage(Context context, int type){
        LanguagesManager.setAppLanguage(context,type==1? Locale.ENGLISH :Locale.SIMPLIFIED_CHINESE);
    }

}
