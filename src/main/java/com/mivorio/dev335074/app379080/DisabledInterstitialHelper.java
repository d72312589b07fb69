/*
 * An interstitial helper that never shows anything: every query returns false, the type is
 * AdConstants.TYPE_DISABLED and resetting does nothing, so base-class callers always see an
 * inactive ad.
 */
package com.mivorio.dev335074.app379080;

import android.app.Activity;

public final class DisabledInterstitialHelper extends InterstitialHelperBase {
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
		return AdConstants.TYPE_DISABLED;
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
