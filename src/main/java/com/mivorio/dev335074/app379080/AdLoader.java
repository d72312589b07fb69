/*
 * Fills a screen's ad layout: both overloads create a new BannerAdStub and ask it to place its ad
 * as the first child, at index 0, of adLayout.
 */
package com.mivorio.dev335074.app379080;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Fills a screen's content ad layout through an ad helper. The helper is a no-ad stand-in, so the
 * layout stays as it is whatever the config and suppressAdmob say; a null layout is passed on.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
        // The short form passes AdConfig.DEFAULT and suppressAdmob false.
        loadContentAd(activity, adLayout, AdSettings.AdConfig.DEFAULT, false);
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout, AdSettings.AdConfig config,
            boolean suppressAdmob) {
        AdHelperBase adHelper = new BannerAdStub();
        adHelper.showAdInGroup(activity, adLayout, 0);
    }
}
