package com.pelmenix.translation.http;

public class HttpUtil {
    private static final String BUILD_TYPE = "_release";

    private static String BaseUrl = "";
    private static String webSocketBaseUrl = "";
    private static String stsServerUrl = "";

    public static String getBaseUrl() {
        return BaseUrl;
    }

    public static String getWebSocketBaseUrl() {
        return webSocketBaseUrl;
    }

    public static String getStsServerUrl() {
        return stsServerUrl;
    }

    public static void init() {
        switch (BUILD_TYPE) {
            case "_release":
                BaseUrl = "http://api.example/media/";
                webSocketBaseUrl = "ws://api.example/media/";
                stsServerUrl = "https://api.example/token/";
                break;
            case "_test":
                BaseUrl = "http://api-test.example/media/";
                webSocketBaseUrl = "ws://api-test.example/media/";
                stsServerUrl = "https://api-test.example/token/";
                break;
        }
    }
}
