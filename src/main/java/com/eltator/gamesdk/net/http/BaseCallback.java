/*
 * Reply handler for PostFormV2Builder.execute, which calls exactly one of onError or onNext on the
 * main thread.
 */
package com.eltator.gamesdk.net.http;

public abstract class BaseCallback<T> {

    final Class<T> clazz;

    public BaseCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public abstract void onError(int code, String message, String url, String body);

    public abstract void onNext(T data);
}
