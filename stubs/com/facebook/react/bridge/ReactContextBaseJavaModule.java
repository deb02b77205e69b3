/*
 * Extends nothing in this stub, unlike React Native's class, which extends BaseJavaModule and also
 * offers getCurrentActivity.
 */
package com.facebook.react.bridge;

/** Stand-in for React Native's base of native modules, which JS finds by getName. */
public abstract class ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public abstract String getName();

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }
}
