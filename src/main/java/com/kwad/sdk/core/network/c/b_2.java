/*
 * Implements AdHttpProxy by passing every request straight on to static methods of c, so b_2 holds
 * no state of its own. Each GET, POST and download call keeps its arguments unchanged and returns
 * c's result as is.
 */
package com.kwad.sdk.core.network.c;

import android.support.annotation.Nullable;

import com.kwad.sdk.core.network.a.c;
import com.kwad.sdk.core.network.c_2;
import com.kwad.sdk.export.proxy.AdHttpBodyBuilder;
import com.kwad.sdk.export.proxy.AdHttpProxy;
import com.kwad.sdk.export.proxy.AdHttpResponseListener;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONObject;

public final class b_2 implements AdHttpProxy {

  @Override
  public final c_2 doGet(String url, Map<String, String> headerMap) {
    return c.doGet(url, headerMap);
  }

  @Override
  public final c_2 doGetWithoutResponse(String url, Map<String, String> headerMap) {
    // Unlike doGet, this goes through c.a with a false third argument instead of c.doGet.
    return c.a(url, headerMap, false);
  }

  @Override
  public final c_2 doPost(String url, Map<String, String> headerMap,
                                   AdHttpBodyBuilder bodyBuilder) {
    // The three doPost overloads differ only in body form (builder, form map or JSON), and each
    // forwards to the matching overload.
    return c.doPost(url, headerMap, bodyBuilder);
  }

  @Override
  public final c_2 doPost(String url, Map<String, String> headerMap,
                                   Map<String, String> bodyMap) {
    return c.doPost(url, headerMap, bodyMap);
  }

  @Override
  public final c_2 doPost(String url, Map<String, String> headerMap,
                                   JSONObject jsonObject) {
    return c.doPost(url, headerMap, jsonObject);
  }

  @Override
  public final boolean downloadUrlToStream(String url, OutputStream stream, long position,
                                           @Nullable AdHttpResponseListener listener) throws IOException {
    // Any IOException from c passes through to the caller unchanged.
    return c.downloadUrlToStream(url, stream, position, listener);
  }

}
