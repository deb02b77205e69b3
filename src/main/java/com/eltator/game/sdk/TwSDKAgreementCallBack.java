/*
 * Called once the player accepts the agreement, or at once if it was accepted earlier.
 */
package com.eltator.game.sdk;

public interface TwSDKAgreementCallBack {

    void onAccept();
}
