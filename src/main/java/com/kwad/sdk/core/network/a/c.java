/*
 * Implements GET, form POST, JSON POST and a resumable download over HttpURLConnection, returning
 * a c_2 with the status code and body. Every call goes through open, which sets 10-second timeouts
 * and the headers. The GET and POST calls then pass through request, which writes any body and
 * reads the reply. IOExceptions in those paths become code -1 with the exception message as body,
 * while downloadUrlToStream lets them propagate.
 */
package com.kwad.sdk.core.network.a;

import com.kwad.sdk.core.network.c_2;
import com.kwad.sdk.export.proxy.AdHttpBodyBuilder;
import com.kwad.sdk.export.proxy.AdHttpResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The HTTP helper behind the ad proxy, on HttpURLConnection. A failed connection answers code -1.
 */
public final class c {

  /**
   * Always reads the response body.
   */
  public static c_2 doGet(String url, Map<String, String> headerMap) {
    return a(url, headerMap, true);
  }

  /**
   * With readBody false, the response stream is never read and body stays null; doGet passes true.
   */
  public static c_2 a(String url, Map<String, String> headerMap, boolean readBody) {
    return request(url, headerMap, null, null, readBody);
  }

  public static c_2 doPost(String url, Map<String, String> headerMap, Map<String, String> bodyMap) {
    // Builds key=value pairs joined by &, each side URL-encoded as UTF-8; for example, {a: "x y"}
    // becomes a=x+y.
    StringBuilder form = new StringBuilder();
    try {
      for (Map.Entry<String, String> entry : bodyMap.entrySet()) {
        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
            .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
      }
    } catch (IOException e) {
      // An encoding failure returns the same code -1 result as a network error.
      return fail(e);
    }
    return request(url, headerMap, "application/x-www-form-urlencoded", form.toString(), true);
  }

  public static c_2 doPost(String url, Map<String, String> headerMap, JSONObject jsonObject) {
    return request(url, headerMap, "application/json", jsonObject.toString(), true);
  }

  public static c_2 doPost(String url, Map<String, String> headerMap, AdHttpBodyBuilder bodyBuilder) {
    Map<String, String> bodyMap = new HashMap<>();
    // The builder fills an empty map, which is then sent as a form body through the map overload.
    bodyBuilder.buildBody(bodyMap);
    return doPost(url, headerMap, bodyMap);
  }

  public static boolean downloadUrlToStream(String url, OutputStream stream, long position,
                                            AdHttpResponseListener listener) throws IOException {
    HttpURLConnection connection = open(url, null);
    // A positive position resumes with an open-ended Range; for example, 1000 sends bytes=1000-.
    if (position > 0) {
      connection.setRequestProperty("Range", "bytes=" + position + "-");
    }
    int code = connection.getResponseCode();
    // 206 is the answer when the Range is honoured, and 200 is the answer for the whole body; any
    // other code skips the copy and returns false.
    boolean success = code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL;
    if (success) {
      // Progress total adds the bytes already held to this response's length; for example,
      // position 1000 and length 4000 give 5000. An unknown length of -1 gives position - 1.
      long total = position + connection.getContentLengthLong();
      long downloaded = position;
      byte[] buffer = new byte[8192];
      // try-with-resources closes the input stream even if a write throws; the caller's output
      // stream is left open.
      try (InputStream in = connection.getInputStream()) {
        for (int n; (n = in.read(buffer)) != -1; ) {
          stream.write(buffer, 0, n);
          downloaded += n;
          if (listener != null) {
            listener.onResponseProgress(downloaded, total);
          }
        }
      }
    }
    // Disconnect and onResponseEnd run after both a success and a failing status code, but not if
    // an exception escapes earlier.
    connection.disconnect();
    if (listener != null) {
      listener.onResponseEnd(success);
    }
    return success;
  }

  private static HttpURLConnection open(String url, Map<String, String> headerMap) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    // Both timeouts are in milliseconds, so each is 10 seconds.
    connection.setConnectTimeout(10000);
    connection.setReadTimeout(10000);
    if (headerMap != null) {
      for (Map.Entry<String, String> header : headerMap.entrySet()) {
        connection.setRequestProperty(header.getKey(), header.getValue());
      }
    }
    return connection;
  }

  private static c_2 request(String url, Map<String, String> headerMap, String contentType, String body,
                             boolean readBody) {
    try {
      HttpURLConnection connection = open(url, headerMap);
      if (body != null) {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        // The body must be written before getResponseCode, which sends the request and waits for
        // the reply.
        connection.getOutputStream().write(body.getBytes("UTF-8"));
      }
      c_2 response = new c_2();
      response.code = connection.getResponseCode();
      if (readBody) {
        // Codes of 400 and above read the error stream, which may be null; in that case body is an
        // empty string.
        InputStream in = response.code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
          in.transferTo(out);
          in.close();
        }
        // Decodes as UTF-8 whatever charset the response declares.
        response.body = out.toString("UTF-8");
      }
      connection.disconnect();
      return response;
    } catch (IOException e) {
      return fail(e);
    }
  }

  /**
   * -1 is never a real HTTP status, so callers can tell a transport failure from a server answer.
   */
  private static c_2 fail(IOException e) {
    c_2 response = new c_2();
    response.code = -1;
    response.body = e.getMessage();
    return response;
  }
}
