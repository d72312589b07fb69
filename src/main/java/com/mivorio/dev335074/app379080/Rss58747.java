/*
 * Configures one RSS list screen through RSSActivityBase hooks. The feed URL, title and theme come
 * from resources named for this class, items use a 16:9 AspectRatioAdapter with images on, both ad
 * hooks return false, and grid sizes are fixed constants. onCreate wires the swipe_container pull
 * gesture to loadFeed(true), and onFeedLoadStarted and onRefreshFinished switch its spinner on and
 * off. The reachability checker and the item binding helper are statics shared by all instances,
 * and this class saves no state of its own.
 */
package com.mivorio.dev335074.app379080;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss58747 extends RSSActivityBase {
    /**
     * Final and built when the class loads, so it is ready before any instance calls
     * isParentReachable.
     */
    private static final MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();

    private SwipeRefreshLayout swipeRefresh;
    /**
     * Read by both isMediaSupported and createAdapter, so the two agree as long as it is changed
     * before the adapter is built.
     */
    private boolean loadImages = true;

    /**
     * Package-private and non-final, so code in this package can change what getLinkOpenMode
     * reports; it starts at LinkOpenMode.DEFAULT.
     */
    int linkOpenMode = RSSActivityBase.LinkOpenMode.DEFAULT;
    @Override
    protected final int getLinkOpenMode() {
        return linkOpenMode;
    }

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss58747_rss_feed_url);
    }

    @Override
    protected final boolean isMediaSupported() {
        return loadImages;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new AspectRatioAdapter(this, this, this, loadImages, "16:9" );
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
        return getString(R.string.Rss58747_activity_title);
    }

    /**
     * Static, so the helper made on the first getItemBindingUtils call is returned to every later
     * call from any instance of this class.
     */
    private static ItemBindingUtilsImpl itemBindingUtils;
    @Override
    public ItemBindingUtils getItemBindingUtils() {
        if (itemBindingUtils == null) {
            itemBindingUtils = new ItemBindingUtilsImpl();
        }
        return itemBindingUtils;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_main);
    }

    @Override
    protected float getDecorationSize() {
        return 4;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected int getLayoutColumns() {
        // Column count, minimum spans and portrait maximum spans all return 4; only the landscape
        // maximum differs, at 5.
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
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
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    /**
     * Hides the spinner; the null check covers a layout without swipe_container and any call made
     * before onCreate assigns the field.
     */
    @Override
    protected final void onRefreshFinished() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }
    @Override
    protected final void onFeedLoadStarted() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    protected boolean isParentReachable() {
        // reachabilityChecker is static, so all instances share one checker.
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSClassicContentActivity.class;
    }

    @Override
    protected final boolean isTitleFixed() {
        return false;
    }
    @Override
    protected final Intent getUpIntent() {
        return ActivityIntentFactory.createIntent(this, Rss58747.class);
    }
    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss58747;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Rss58747_activity_title);

        // findViewById returns null when the current layout lacks this id, and in that case pull
        // to refresh is simply left unwired.
        swipeRefresh = findViewById(R.id.swipe_container);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    loadFeed(true);
                }
            });
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
        // Items are inflated before super runs, and super's return value decides whether the menu
        // is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only forwards to super, as onResume and onSaveInstanceState do; no field is written to
        // the bundle, so linkOpenMode and loadImages restart at their initial values after
        // recreation.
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




}
