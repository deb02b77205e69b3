/*
 * Singleton, created on the first call to getInstance. clear replaces TwBaseInfo.gSessionObj with
 * a fresh SessionObj, dropping the previous login's Data.
 */
package com.eltator.ui;

import com.eltator.gamesdk.status.TwBaseInfo;

public class LoginSessionManager {

    private static LoginSessionManager instance;

    public static LoginSessionManager getInstance() {
        if (instance == null) {
            instance = new LoginSessionManager();
        }
        return instance;
    }

    public void clear() {
        TwBaseInfo.gSessionObj = new TwBaseInfo.SessionObj();
    }
}
