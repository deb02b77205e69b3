/*
 * Contract for an HTTP backend: GET with or without reading the body, three POST forms (builder,
 * map, JSON) and a resumable download that reports progress to an optional listener. c's static
 * methods have the same shapes, with a(url, headers, false) matching the no-response GET.
 */
package com.kwad.sdk.export.proxy;

import android.support.annotation.Nullable;

import com.kwad.sdk.core.network.c_2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONObject;

public interface AdHttpProxy {

  c_2 doGet(String url, Map<String, String> headerMap);

  c_2 doGetWithoutResponse(String url, Map<String, String> headerMap);

  c_2 doPost(String url, Map<String, String> headerMap, AdHttpBodyBuilder bodyBuilder);

  c_2 doPost(String url, Map<String, String> headerMap, Map<String, String> bodyMap);

  c_2 doPost(String url, Map<String, String> headerMap, JSONObject jsonObject);

  boolean downloadUrlToStream(String url, OutputStream stream, long position,
                              @Nullable AdHttpResponseListener listener) throws IOException;
}
