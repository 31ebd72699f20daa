/*
 * Holds server base addresses as statics. init fills them from the BUILD_TYPE branch and then, if
 * the translation.server system property is set, derives all five from that one server. The
 * getters return whatever init last set, and three of them are empty strings until init runs.
 */
package com.pelmenix.translation.http;

public class HttpUtil {
    /**
     * A constant, so with "_release" only the first switch case ever runs.
     */
    private static final String BUILD_TYPE = "_release";

    private static String BaseUrl = "";
    private static String webSocketBaseUrl = "";
    private static String stsServerUrl = "";
    private static String ossEndpoint = "https://oss-cn-hangzhou.aliyuncs.com";
    private static String translationBaseUrl = "https://free.niutrans.com/NiuTransServer/";

    public static String getBaseUrl() {
        return BaseUrl;
    }

    public static String getWebSocketBaseUrl() {
        return webSocketBaseUrl;
    }

    public static String getStsServerUrl() {
        return stsServerUrl;
    }

    public static String getOssEndpoint() {
        return ossEndpoint;
    }

    public static String getTranslationBaseUrl() {
        return translationBaseUrl;
    }

    public static void init() {
        // A BUILD_TYPE matching neither case leaves the current values as they are.
        switch (BUILD_TYPE) {
            case "_release":
                BaseUrl = "https://api.example/media/";
                webSocketBaseUrl = "wss://api.example/media/";
                stsServerUrl = "https://api.example/token/";
                break;
            case "_test":
                BaseUrl = "https://api-test.example/media/";
                webSocketBaseUrl = "wss://api-test.example/media/";
                stsServerUrl = "https://api-test.example/token/";
                break;
        }
        // -Dtranslation.server=http://host:port: every address is taken from that one server
        String server = System.getProperty("translation.server");
        if (server != null && !server.isEmpty()) {
            BaseUrl = server + "/media/";
            webSocketBaseUrl = "ws://" + java.net.URI.create(server).getAuthority() + "/media/";
            stsServerUrl = server + "/token/";
            ossEndpoint = server;
            translationBaseUrl = server + "/NiuTransServer/";
        }
    }
}
