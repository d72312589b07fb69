/*
 * Implements AdHelperBase with every hook refusing: each boolean check returns false and
 * getAdPosition returns 0.
 */
package com.mivorio.dev335074.app379080;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class FullscreenAdStub extends AdHelperBase {

    @Override
    protected final boolean shouldShowAd() {
        return false;
    }

    @Override
    protected final boolean canAttachView(Activity activity, View adView) {
        return false;
    }

    @Override
    public final boolean showAdInGroup(Activity activity, ViewGroup parent, int index) {
        return false;
    }

    @Override
    protected final int getAdPosition() {
        return 0;
    }
}
