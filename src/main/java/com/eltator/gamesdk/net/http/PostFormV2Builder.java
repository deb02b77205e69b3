/*
 * Fluent form builder, made fresh by TwHttpUtils.postV2; build returns the same object. execute
 * sends the form once on a new thread, resolving the URL through TwHttpUtils.resolve, and parses a
 * 200 reply with Gson into the callback's class.
 */
package com.eltator.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts a form off the main thread and hands the answer to the callback on the main thread. With
 * setEncrypt(true) the form travels Base64-encoded in the one field "p".
 */
public class PostFormV2Builder {

    private static final Gson GSON = new Gson();

    /**
     * Insertion-ordered, so fields go out in the order they were added; adding a key twice keeps
     * its first position with the last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private String url;
    private boolean encrypt;

    public PostFormV2Builder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormV2Builder setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public PostFormV2Builder addParams(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public PostFormV2Builder addBean(Object bean) {
        // Gson leaves null fields out, and each remaining primitive is sent as text: a bean with
        // price 600 and a null product_id adds price=600 and no product_id.
        for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(bean).getAsJsonObject().entrySet()) {
            addParams(field.getKey(), field.getValue().getAsString());
        }
        return this;
    }

    public PostFormV2Builder build() {
        return this;
    }

    public <T> void execute(final BaseCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String target = TwHttpUtils.resolve(url);
            try {
                String body = encode(params);
                if (encrypt) {
                    // The form a=1 becomes the Base64 text YT0x and is sent as p=YT0x.
                    // URL-encoding the Base64 keeps its +, / and = from being read as form syntax.
                    body = "p=" + URLEncoder.encode(Base64.encodeToString(body.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.getOutputStream().write(body.getBytes("UTF-8"));
                int code = connection.getResponseCode();
                // Statuses of 400 and above carry their body on the error stream, which may be
                // null, leaving the answer empty.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (in != null) {
                    in.transferTo(out);
                }
                String answer = out.toString("UTF-8");
                // Any status other than 200, including other 2xx and 3xx codes, goes to onError
                // with the body read above.
                if (code != HttpURLConnection.HTTP_OK) {
                    main.post(() -> callback.onError(code, "HTTP " + code, target, answer));
                    return;
                }
                T data = GSON.fromJson(answer, callback.clazz);
                main.post(() -> callback.onNext(data));
            } catch (Exception e) {
                // Thrown errors, including timeouts after 10 seconds, report code -1;
                // String.valueOf turns a null message into the text null.
                main.post(() -> callback.onError(-1, String.valueOf(e.getMessage()), target, ""));
            }
        }).start();
    }

    private static String encode(Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            // URLEncoder turns a space into +, so the pairs sessionid "a b" and n "1" encode as
            // sessionid=a+b&n=1; an empty map gives an empty body.
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return body.toString();
    }
}
