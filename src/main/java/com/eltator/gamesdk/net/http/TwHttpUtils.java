/*
 * Singleton factory for PostFormV2Builder, plus the URL rewrite that each execute goes through.
 */
package com.eltator.gamesdk.net.http;

/**
 * Entry point of the SDK's HTTP calls. The system property "sdk.server" (scheme and host, such as
 * http://127.0.0.1:8080) replaces the scheme and host of every URL; unset, URLs are used as written.
 */
public class TwHttpUtils {

    public static final String HOST = "https://sdk.example/v2022/";

    private static TwHttpUtils instance;

    public static TwHttpUtils getInstance() {
        if (instance == null) {
            instance = new TwHttpUtils();
        }
        return instance;
    }

    public PostFormV2Builder postV2() {
        return new PostFormV2Builder();
    }

    public static String resolve(String url) {
        String server = System.getProperty("sdk.server");
        // For HOST + "pay", the part from the first slash after the double slash, /v2022/pay, is
        // kept and appended to the property value.
        return server == null ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }
}
