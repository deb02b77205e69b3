/*
 * Shared OkHttpClient with 10-second connect and read timeouts, built once when the class loads.
 */
package org.renreria.crash.net.Okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpActionParams {

    public static final OkHttpClient shortConnectClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
}
