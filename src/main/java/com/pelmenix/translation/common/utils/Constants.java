/*
 * Groups app-wide string constants: ALi app keys and access tokens in three variants (default, CN
 * and EN), a XIAONIU key, DD and WX app settings, and three key names.
 */
package com.pelmenix.translation.common.utils;

public class Constants {

    public static final String ALI_APP_KEY  = "YOUR_ALI_APP_KEY";
    public static final String ALI_ACCESS_TOKEN = "YOUR_ALI_ACCESS_TOKEN";
    public static final String ALI_APP_KEY_CN  = "YOUR_ALI_APP_KEY";
    public static final String ALI_ACCESS_TOKEN_CN = "YOUR_ALI_ACCESS_TOKEN";
    public static final String ALI_APP_KEY_EN  = "YOUR_ALI_APP_KEY";
    public static final String ALI_ACCESS_TOKEN_EN = "YOUR_ALI_ACCESS_TOKEN";
    public static final String XIAONIU_KEY = "YOUR_XIAONIU_KEY";

    //钉钉
    public static final String DD_APP_ID = "YOUR_DD_APP_ID";
    public static final String DD_APP_SECRETE = "YOUR_DD_APP_SECRET";
    //wx
    public static final String WX_ID = "YOUR_WX_APP_ID";
    public static final String WX_SECRET = "YOUR_WX_APP_SECRET";
    /**
     * These three hold their own names as values, so they serve as lookup keys rather than
     * configured settings.
     */
    public static final String LANGUAGE = "LANGUAGE";
    public static final String RECORD_FILE = "RECORD_FILE";
    public static final String ORDERBEAN = "ORDERBEAN";
}
