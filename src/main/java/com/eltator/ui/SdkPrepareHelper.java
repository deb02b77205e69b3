/*
 * Only logs an info line; it sets up no state.
 */
package com.eltator.ui;

import com.eltator.gamesdk.utils.LogUtil;

public class SdkPrepareHelper {

    public static void prepare() {
        LogUtil.i("sdk prepared");
    }
}
