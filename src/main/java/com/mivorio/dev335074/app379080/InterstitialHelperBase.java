/*
 * Declares only abstract queries and one reset hook that a subclass answers for its interstitial
 * ad. It holds no state and fixes no order of calls, so every rule about when an ad may show lives
 * in the subclass.
 */
package com.mivorio.dev335074.app379080;

import android.app.Activity;

/**
 * Base of the helpers for full-screen ads shown between screens.
 */
public abstract class InterstitialHelperBase {

    protected abstract boolean canShowInterstitial(Activity activity);

    protected abstract boolean isInterstitialLoaded();

    /**
     * One of the AdConstants types.
     */
    protected abstract int getInterstitialType();

    protected abstract void resetInterstitial();

    protected abstract boolean isInterstitialClosed();

    protected abstract boolean isInterstitialDisabled();
}
