/*
 * Shows the stored items of one RSS feed in a list and keeps them fresh. On create and on resume
 * it registers a receiver for feed-start broadcasts and calls loadFeed. loadFeed inserts the
 * channel row, reads its last_update column, and refreshes only when five minutes have passed or
 * the refresh is forced. A refresh clears that date, registers a receiver for feed-processed
 * broadcasts and starts RssService. The receivers drive the refresh menu item through beginRefresh
 * and endRefresh, and onPause undoes all of it; loader 1 feeds the list with the channel's items.
 */
package com.mivorio.dev335074.app379080;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

/**
 * Activity for the RSS list.
 */
public abstract class RSSActivityBase extends MivorioRecyclerActivity implements LoaderManager.LoaderCallbacks, FeedItemActions.CursorItemListener, FeedItemActions.CursorShareListener {

    /**
     * Int constants that choose how openItem handles a tapped item; values() hands out a clone, so
     * callers cannot change the shared array.
     */
    public static final class LinkOpenMode {
        protected LinkOpenMode() {}

        public static final int OPEN_IN_APP_OFF = 1;
        public static final int OPEN_IN_APP_ON = 2;
        public static final int OPEN_IN_BROWSER = 3;
        public static final int DEFAULT = OPEN_IN_APP_OFF;
        private static final int[] VALUES = {OPEN_IN_APP_OFF, OPEN_IN_APP_ON, OPEN_IN_BROWSER};

        public static int[] values() {
            return VALUES.clone();
        }
    }

    /**
     * Registered only while a refresh started by loadFeed is running. For a processed broadcast
     * about this feed, STARTING=false means the load is done, and STARTING=true means it is still
     * under way.
     */
    public class RSSResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String url = intent.getStringExtra("URL");
            boolean starting = intent.getBooleanExtra("STARTING", false);

            // The starting action turns on the refresh indicator without checking which feed URL
            // it names.
            if (intent.getAction().equals("com.mivorio.dev335074.app379080.intent.action.FEED_STARTING")) {
                // Starting
                beginRefresh();
            }
            else {
                // Processed
                if (url != null && url.equals(feedUrl)) {
                    if (!starting) {
                        // Update last update date
                        endRefresh();
                        // Clearing the receiver here is what lets the next loadFeed call start
                        // another refresh.
                        unregisterResponseReceiver();
                        String currentDate = DateUtils.getCurrentDateString();
                        ContentResolver cr = getContentResolver();
                        ContentValues channelValues = new ContentValues();
                        channelValues.put("last_update", currentDate);
                        // The date written here is what loadFeed compares against its five-minute
                        // window.
                        cr.update(RssContract.FeedContract.CONTENT_URI, channelValues, "_id=?", new String[] {"" + channelId});
                    }
                    else {
                        beginRefresh();
                    }
                }
            }
        }
    }

    /**
     * Stays registered from onCreate or onResume until onPause, so a load of this feed started
     * elsewhere still shows the refresh indicator.
     */
    public class RSSStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String url = intent.getStringExtra("URL");

            if (url != null && url.equals(feedUrl)) {
                beginRefresh();
            }
        }
    }

    /**
     * This activity's own feed URL, set in onCreate.
     */
    private String feedUrl;
    /**
     * -1 means not yet known; it is looked up in onCreate unless the title is fixed, then used to
     * find the list title passed to the detail screen.
     */
    int feedListIndex = -1;
    private RSSStartReceiver startReceiver;
    private RSSResponseReceiver responseReceiver;
    /**
     * Stays -1 until loadFeed finds the channel row; it keys both the item query and the extras
     * sent to the detail screen.
     */
    private long channelId = -1;
    private MenuItem refreshMenuItem;
    /**
     * Set when beginRefresh runs before the menu exists; onCreateOptionsMenu replays it.
     */
    private boolean refreshPending;

    /**
     * The null check stops a double registration, since both onCreate and onResume call this.
     */
    private void registerStartReceiver() {

        if (startReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mivorio.dev335074.app379080.intent.action.FEED_STARTING");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            startReceiver = new RSSStartReceiver();
            registerReceiver(startReceiver, filter);
        }
    }

    /**
     * Negative positions are ignored. Both in-app modes start the detail activity with the extras
     * RSSContentActivity reads in onCreate. Browser mode opens the link directly and shows a toast
     * when no app can handle it. A mode outside the three constants does nothing.
     */
    @Override
    public final void openItem(Cursor cursor, int position) {
        if (position >= 0) {
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            Intent linkIntent = null;

            switch (getLinkOpenMode()) {
                case LinkOpenMode.OPEN_IN_APP_OFF:
                    linkIntent = new Intent(RSSActivityBase.this, getDetailActivityClass());
                    linkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    linkIntent.putExtra("OPEN_LINK_IN_APP", false);
                    break;

                case LinkOpenMode.OPEN_IN_APP_ON:
                    linkIntent = new Intent(RSSActivityBase.this, getDetailActivityClass());
                    linkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    linkIntent.putExtra("OPEN_LINK_IN_APP", true);
                    break;

                case LinkOpenMode.OPEN_IN_BROWSER:
                    try {
                        IntentHelper.openUrl(this, link);
                    }
                    catch(ActivityNotFoundException e) {
                        Toast.makeText(this, R.string.error_loading_url, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

            // linkIntent is non-null only in the two in-app modes.
            if (linkIntent != null) {
                // Only add these extras if there is an intent
                linkIntent.putExtra("POSITION", position);
                linkIntent.putExtra("CHANNELID", channelId);
                // The title comes from feedListIndex, so a -1 index looks up index -1 in the
                // registry.
                linkIntent.putExtra("FEED_LIST_ACTIVITY_TITLE", ActivityRegistry.getTitleForActivityIndex(this, feedListIndex));

                // Pass AdMob ad suppression on to content activity
                linkIntent.putExtra("SUPPRESS_ADMOB", isAdsSuppressedForAdmob());

                // Pass ad suppression on to content activity
                linkIntent.putExtra("SUPPRESS_ADS", isAdsSuppressed());

                // Pass up intent if set
                linkIntent.putExtra("UP_INTENT", getUpIntent());

                // Pass expired item hiding state to content activity
                linkIntent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);

                // Pass theme to content activity
                linkIntent.putExtra("ThemeResourceId", getThemeResourceId());

                // If no activity matches, the tap is silently dropped.
                try {
                    IntentLauncher.launch(RSSActivityBase.this, linkIntent);
                }
                catch (ActivityNotFoundException e) {
                    // Do nothing else
                }
            }
        }
    }

    protected abstract String getFeedUrl();

    /**
     * Runs only when no refresh is in flight and the feed URL is non-empty. With forceLoad the
     * time check is skipped, and onFeedLoadStarted is not called.
     */
    public final void loadFeed(boolean forceLoad) {

        if (responseReceiver == null && feedUrl != null && !feedUrl.equals("")) {
            ContentResolver cr = getContentResolver();
            boolean loadItems = false;

            // Add channel to database and get its ID
            ContentValues channelValues = new ContentValues();
            // Title and link both start out as the feed URL
            channelValues.put("title", feedUrl);
            channelValues.put("link", feedUrl);
            // The id in the returned URI becomes channelId, and the same URI is queried to read
            // last_update.
            Uri channelUri = cr.insert(RssContract.FeedContract.CONTENT_URI, channelValues);

            // Get current date
            String currentDate = DateUtils.getCurrentDateString();

            // Refresh feed if not done yet, or it's been a few minutes since last refresh
            final Cursor feeds = cr.query(channelUri, null, null, null, null);
            // With no cursor or an empty one, channelId is left as it was and no load starts.
            if (feeds != null && feeds.moveToFirst()) {
                channelId = ContentUris.parseId(channelUri);

                if (!forceLoad) {
                    String lastUpdate = feeds.getString(feeds.getColumnIndexOrThrow("last_update"));
                    if (lastUpdate == null || lastUpdate.equals("")) {
                        loadItems = true;
                    }
                    else {
                        Date lastUpdateDate = DateUtils.parseDate(lastUpdate);
                        if (lastUpdateDate != null) {
                            Calendar lastUpdateCal = Calendar.getInstance();
                            lastUpdateCal.setTime(lastUpdateDate);
                            lastUpdateCal.add(Calendar.MINUTE, 5);
                            Date loadDate = lastUpdateCal.getTime();

                            Date currentDateDate = DateUtils.parseDate(currentDate);

                            // Five minutes are added to the last update. For example, last 10:00
                            // and now 10:04 gives 10:05 > 10:04, so there is no load. At 10:06 the
                            // compare is below 0, so it loads. At exactly 10:05 the compare is 0,
                            // so it still waits. If either date fails to parse, the -1 forces a
                            // load.
                            if ((loadDate == null || currentDateDate == null ? -1 : loadDate.compareTo(currentDateDate)) < 0) {
                                // It's been at least 5 minutes since the last refresh - refresh again
                                loadItems = true;
                            }
                        }
                        else {
                            // Something is wrong with the last update date - refresh again
                            loadItems = true;
                        }
                    }
                }
                else {
                    loadItems = true;
                }
            }
            if (feeds != null) {
                feeds.close();
            }

            if (loadItems) {
                if (!forceLoad) {
                    // onFeedLoadStarted fires only for automatic loads, not for the refresh
                    // button.
                    onFeedLoadStarted();
                }

                // Register receiver to handle response
                IntentFilter filter = new IntentFilter("com.mivorio.dev335074.app379080.intent.action.FEED_PROCESSED");
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                responseReceiver = new RSSResponseReceiver();
                registerReceiver(responseReceiver, filter);

                // Clear last update date in DB
                ContentValues updateValues = new ContentValues();
                // An emptied date makes the next loadFeed refresh again if this load is cut short,
                // for example by onPause.
                updateValues.put("last_update", "");
                cr.update(RssContract.FeedContract.CONTENT_URI, updateValues, "_id=?", new String[] {"" + channelId});

                // Start service to load feed
                Intent refreshIntent = new Intent(this, RssService.class);
                refreshIntent.putExtra("URL", feedUrl);
                refreshIntent.putExtra("CHANNEL_ID", channelId);
                refreshIntent.putExtra("MEDIA_SUPPORT", isMediaSupported());
                refreshIntent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
                // The service reports back through the FEED_PROCESSED broadcast handled by
                // responseReceiver.
                startService(refreshIntent);
            }
            else {
                unregisterResponseReceiver();
            }
        }
    }

    /**
     * For a non-empty link the shared text is the link plus ": ", so "x" becomes "x: ". An empty
     * link is sent as is. It is offered through a chooser titled share_using.
     */
    @Override
    public final void shareItem(Cursor cursor, int position) {
        if (position >= 0) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            shareIntent.putExtra(Intent.EXTRA_TEXT, !link.equals("") ? link + ": " : link);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
        }
    }

    protected abstract boolean isMediaSupported();

    protected abstract boolean isAdsSuppressedForAdmob();

    protected abstract boolean isAdsSuppressed();

    protected abstract int getLinkOpenMode();

    protected abstract String getAnalyticsType();

    protected abstract String getAnalyticsTitle();

    @Override
    protected String getActivityTitleForAnalytics() {
        return getAnalyticsTitle();
    }

    protected abstract Class<?> getDetailActivityClass();

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    protected abstract Intent getUpIntent();

    protected abstract int getThemeResourceId();

    protected abstract boolean isTitleFixed();

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return getAnalyticsType();
    }

    /**
     * Called from endRefresh each time the refresh indicator is turned off, including in onPause.
     */
    protected abstract void onRefreshFinished();

    /**
     * Called just before an automatic (not forced) load starts the service.
     */
    protected abstract void onFeedLoadStarted();

    /**
     * Safe to call repeatedly; nulling the field re-enables loadFeed.
     */
    protected final void unregisterResponseReceiver() {

        if (responseReceiver != null) {
            unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
    }

    /**
     * If the menu item is not available yet, the request is kept in refreshPending instead.
     */
    protected final void beginRefresh() {
        if (refreshMenuItem != null) {
            MenuItemCompat.expandActionView(refreshMenuItem);
            refreshPending = false;
        }
        else {
            // May be called before activity has set up menu - set pending flag if menu item not available
            refreshPending = true;
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * The order matters here. feedUrl must be set before loadFeed. loadFeed must run before
     * initLoader so that onCreateLoader queries with the real channelId rather than -1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Load feed
        feedUrl = getFeedUrl();

        if (feedListIndex == -1 && !isTitleFixed()) {
            // Index was not set and the title is not fixed: look up this activity's index
            feedListIndex = ActivityRegistry.getIndexOfCurrentActivityInFeedList(this);
        }

        registerStartReceiver();

        loadFeed(false);

        if (feedUrl != null && !feedUrl.equals("")) {
            // Load content from cursor
            LoaderManager lm = getSupportLoaderManager();
            // Id 1 is the only loader id that onLoadFinished handles.
            lm.initLoader(1, null, this);
        }

        // Load ad into the content ad layout
        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Selects the items whose channel_id equals channelId, in the provider's default order.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        String[] proj = new String[] { "_id", "title", "summary",
                "description", "content", "link", "media_link",
                "pubdate", "_data", "thumb"};

        String queryStr = "channel_id = ?";
        String[] queryArgs = new String[] { Long.toString(channelId) };

        return new CursorLoader(this, RssContract.ItemContract.CONTENT_URI, proj, queryStr, queryArgs, null);
    }

    /**
     * Replays a beginRefresh that arrived before the menu was built.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Set up refresh button state
        refreshMenuItem = menu.findItem(R.id.refresh);
        if (refreshPending) {
            beginRefresh();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {

        super.onDelayedAdLoad();

        // Load ad into the content ad layout
        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Only loader 1 is passed to the list; other ids are ignored.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        final Cursor cursor = (Cursor) data;

        switch(loader.getId()) {
            case 1:
                swapCursor(cursor);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

        // Drops the list's cursor so the loader can release it.
        swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.refresh:
                // A forced load still does nothing while an earlier refresh's receiver is
                // registered.
                loadFeed(true);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Receivers and the service stop while in the background. Because last_update was cleared when
     * the refresh began, onResume's loadFeed starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Unregister start receiver
        if (startReceiver != null) {
            unregisterReceiver(startReceiver);
            startReceiver = null;
        }

        unregisterResponseReceiver();

        // Stop refresh progress while activity is in background
        endRefresh();

        // Stop the feed service
        Intent refreshIntent = new Intent(this, RssService.class);
        stopService(refreshIntent);
    }

    @Override
    public void onResume() {

        super.onResume();

        registerStartReceiver();

        // Load feed if not recently loaded
        loadFeed(false);
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * Collapses the indicator, notifies the subclass and clears refreshPending, so a menu created
     * later does not restart the indicator.
     */
    protected final void endRefresh() {
        if (refreshMenuItem != null) {
            MenuItemCompat.collapseActionView(refreshMenuItem);
        }

        onRefreshFinished();
        refreshPending = false;
    }
}
