/*
 * Holds a set of ALi app keys as a mutable bean: one general key, one key each for Cantonese,
 * English, Hubei, Japanese and Sichuan, a token and the token's expiry time. Nothing here reads,
 * checks or refreshes the values. Callers fill them through the setters and read them back through
 * the getters.
 */
package com.pelmenix.translation.common.utils;

public class ALiBean {
    /**
     * Every string starts empty rather than null, so a getter returns null only after a setter has
     * stored null.
     */
    private String appKey = "";
    private String appKeyCantonese = "";
    private String appKeyEnglish = "";
    private String appKeyHubei = "";
    private String appKeyJapanese = "";
    private String appKeySichuan = "";
    /**
     * Starts at -1 until a real expiry is set. The type is double and no unit is fixed here, so
     * whoever calls the setter decides it.
     */
    private double expireTime = -1;
    private String token = "";

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKeyCantonese() {
        return appKeyCantonese;
    }

    public void setAppKeyCantonese(String appKeyCantonese) {
        this.appKeyCantonese = appKeyCantonese;
    }

    public String getAppKeyEnglish() {
        return appKeyEnglish;
    }

    public void setAppKeyEnglish(String appKeyEnglish) {
        this.appKeyEnglish = appKeyEnglish;
    }

    public String getAppKeyHubei() {
        return appKeyHubei;
    }

    public void setAppKeyHubei(String appKeyHubei) {
        this.appKeyHubei = appKeyHubei;
    }

    public String getAppKeyJapanese() {
        return appKeyJapanese;
    }

    public void setAppKeyJapanese(String appKeyJapanese) {
        this.appKeyJapanese = appKeyJapanese;
    }

    public String getAppKeySichuan() {
        return appKeySichuan;
    }

    public void setAppKeySichuan(String appKeySichuan) {
        this.appKeySichuan = appKeySichuan;
    }

    public double getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(double expireTime) {
        this.expireTime = expireTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
