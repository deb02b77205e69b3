/*
 * onFailure receives request or parse errors. onResponse receives the parsed bean and may throw;
 * OkHttpManger catches such exceptions and prints them.
 */
package org.renreria.crash.net.Okhttp;

public interface CallBack<T> {

    void onFailure(Exception e);

    void onResponse(T t) throws Exception;
}
