/*
 * Adds no lifecycle code in this stub, whereas React Native's ReactActivity hands onCreate and the
 * other lifecycle calls to a ReactActivityDelegate.
 */
package com.facebook.react;

import android.app.Activity;

/**
 * Stand-in for React Native's host activity: the engine that would load the JS component named by
 * getMainComponentName is not part of this build.
 */
public abstract class ReactActivity extends Activity {

    protected String getMainComponentName() {
        return null;
    }
}
