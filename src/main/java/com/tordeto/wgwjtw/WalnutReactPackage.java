/*
 * Supplies React Native with one native module, a WalnutReactModule built on the given context.
 * The returned list has exactly one entry and cannot be modified.
 */
package com.tordeto.wgwjtw;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.Collections;
import java.util.List;

/**
 * Registers the JS bridge module with React Native.
 */
public class WalnutReactPackage implements ReactPackage {

    @Override
    public List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new WalnutReactModule(reactContext));
    }
}
