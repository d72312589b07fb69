/*
 * Implements InterstitialHelperBase so that every state check returns false and the reset does
 * nothing.
 */
package com.mivorio.dev335074.app379080;

import android.app.Activity;

public final class StubInterstitialHelperTwo extends InterstitialHelperBase {
    @Override
    protected final boolean canShowInterstitial(Activity activity) {
        return false;
    }

    @Override
    protected final boolean isInterstitialLoaded() {
        return false;
    }

    @Override
    protected final int getInterstitialType() {
        return AdConstants.DEFAULT_INTERSTITIAL_TYPE;
    }

    @Override
    protected final void resetInterstitial() {
    }

    @Override
    protected final boolean isInterstitialClosed() {
        return false;
    }

    @Override
    protected final boolean isInterstitialDisabled() {
        return false;
    }
}
