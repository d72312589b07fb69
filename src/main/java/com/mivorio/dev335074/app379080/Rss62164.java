/*
 * Sets up one RSS feed screen by overriding the hooks of RSSActivityBase with constant values.
 * Resources named after this class supply the feed URL, title and theme, and literal values set
 * the grid layout, ads and analytics. onCreate sets the toolbar title and connects pull-to-refresh
 * to loadFeed(true). The feed-start and refresh-finished callbacks show and hide that same
 * spinner. Unlike a fixed-title screen, isTitleFixed returns false here, and items open in
 * RSSClassicContentActivity with images enabled.
 */
package com.mivorio.dev335074.app379080;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss62164 extends RSSActivityBase  {
    /**
     * Static, so every instance of this class shares one checker; isParentReachable passes it the
     * "material" key.
     */
    private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();

    @Override
    protected final boolean isTitleFixed() {
        return false;
    }

    // RSS Feed
    private boolean imageEnabled = true;
    /**
     * Package-private and mutable, so code in the same package can change it; getLinkOpenMode
     * reads it fresh on each call.
     */
    int linkOpenMode = RSSActivityBase.LinkOpenMode.DEFAULT;

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss62164_rss_feed_url);
    }

    @Override
    protected final int getLinkOpenMode() { return linkOpenMode; }

    @Override
    protected final boolean isMediaSupported() {
             return imageEnabled;
    }

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSClassicContentActivity.class;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // imageEnabled goes to the adapter and is also what isMediaSupported returns, so both
        // sides agree on showing images; items use a 16:9 ratio.
        return new AspectRatioAdapter(this, this, this, imageEnabled, "16:9");
    }

    @Override
    protected final boolean isAdsSuppressedForAdmob() {
        return false;
    }

    @Override
    protected final boolean isAdsSuppressed() {
        return false;
    }

    @Override
    protected final String getAnalyticsType() {
        return "RSS";
    }

    @Override
    protected final String getAnalyticsTitle() {
        return getString(R.string.Rss62164_activity_title);
    }

    @Override
    protected final Intent getUpIntent() {
        // Up navigation leads to this same activity class.
        return ActivityIntentFactory.createIntent(this, Rss62164.class);
    }

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss62164;
    }

    /**
     * Static and created on the first getItemBindingUtils call; after that, every call from any
     * instance of this class returns the same object.
     */
    private static ItemBindingUtilsImpl itemBindingUtils = null;

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        if (itemBindingUtils == null) itemBindingUtils = new ItemBindingUtilsImpl();
        return itemBindingUtils;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        // Landscape allows 5 spans, one more than the portrait maximum and the minimum span count
        // of 4.
        return 5;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected float getDecorationSize() {
        return 4.0f;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected final void onRefreshFinished() {
        // swipeRefreshLayout is assigned only in onCreate and is null when the layout lacks
        // swipe_container, so this null check prevents a crash in the callback.
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected final void onFeedLoadStarted() {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_main);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Rss62164_activity_title);

        swipeRefreshLayout = findViewById(R.id.swipe_container);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // A pull always forces a fresh load via loadFeed(true); onRefreshFinished is
                    // where the resulting spinner is turned off.
                    loadFeed(true);
                }
            });
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
        // The menu is inflated first, then the superclass result decides whether it appears.
        return super.onCreateOptionsMenu(menu);
    }
}
