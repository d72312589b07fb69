/*
 * Declares what an ad helper must provide: showAdInGroup inserts an ad view into a ViewGroup at a
 * child index and reports whether it did, backed by three protected abstract hooks that subclasses
 * fill in.
 */
package com.mivorio.dev335074.app379080;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the ad helpers that place an ad view into a screen's layout.
 */
public abstract class AdHelperBase {

    protected abstract boolean shouldShowAd();

    protected abstract boolean canAttachView(Activity activity, View adView);

    /**
     * Adds an ad view to parent at index; true if one was added.
     */
    public abstract boolean showAdInGroup(Activity activity, ViewGroup parent, int index);

    protected abstract int getAdPosition();
}
