package com.facebook.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.List;

/** Stand-in for React Native's ReactPackage: the host creates each package's native modules. */
public interface ReactPackage {

    /**
     * Returns a list of ReactContextBaseJavaModule in this stub, where React Native's interface
     * returns a list of NativeModule; this stub also has no createViewManagers.
     */
    List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext);
}
