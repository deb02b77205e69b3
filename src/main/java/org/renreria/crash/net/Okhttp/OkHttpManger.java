/*
 * Blocking JSON POST that parses the reply with Gson into the callback's type argument. That type
 * comes from the callback class's first generic interface. So callBack must be a class, such as an
 * anonymous class, that directly implements CallBack with a concrete type. Network and parse
 * errors go to onFailure, and exceptions thrown by onResponse are printed, not rethrown.
 */
package org.renreria.crash.net.Okhttp;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts on the calling thread. The system property "sdk.server" (scheme and host) replaces those of the URL.
 */
public class OkHttpManger {

    private static OkHttpManger instance;

    public static OkHttpManger getInstance() {
        if (instance == null) {
            instance = new OkHttpManger();
        }
        return instance;
    }

    public <T> void postJson(String url, int tag, String contentType, OkHttpClient client, JSONObject json, CallBack<T> callBack) {
        String server = System.getProperty("sdk.server");
        if (server != null) {
            url = server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
        }
        // The int tag is boxed and attached to the request.
        Request request = new Request.Builder().url(url).tag(tag)
                .post(RequestBody.create(MediaType.parse(contentType), json.toString())).build();
        Type type = ((ParameterizedType) callBack.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        T bean;
        // try-with-resources closes the response once the body has been read fully as a string.
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx reply is still parsed; only the body's JSON decides the bean.
            bean = new Gson().fromJson(response.body().string(), type);
        } catch (Exception e) {
            callBack.onFailure(e);
            // Returns so that onResponse is never called after a failure.
            return;
        }
        try {
            callBack.onResponse(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
