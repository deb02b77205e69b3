/*
 * Receives download progress as the bytes received so far against the expected total, then one end
 * call with the success flag.
 */
package com.kwad.sdk.export.proxy;

public interface AdHttpResponseListener {

  void onResponseProgress(long downloaded, long total);

  void onResponseEnd(boolean success);
}
