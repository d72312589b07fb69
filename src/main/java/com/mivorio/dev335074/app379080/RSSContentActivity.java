/*
 * Pages through the items of one channel, starting at a given position. onCreate reads the extras
 * sent by the list screen's openItem, builds the pager and adapter through subclass hooks, and
 * starts loader 1. Each load swaps the cursor into the adapter and jumps back to the starting
 * position. The menu combines a subclass resource with a share item, and onOptionsItemSelected
 * handles share and the up intent. A content ad is loaded unless ads are suppressed.
 */
package com.mivorio.dev335074.app379080;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * Item content viewer for RSS.
 */
public abstract class RSSContentActivity extends MivorioActivity implements LoaderManager.LoaderCallbacks, ViewPager.OnPageChangeListener {

    private boolean suppressAdmob;
    private boolean suppressAds;
    private Intent upIntent;
    String title = "";
    boolean openLinkInApp = false;
    int startPosition = -1;
    /**
     * Defaults to 0 here, but to -1 when the extras lack CHANNELID.
     */
    private long channelId = 0;
    /**
     * The page to show after each load; it is 0 when the extra is missing and -1 only when there
     * are no extras at all.
     */
    private int position = -1;
    /**
     * When true, the loader also filters items by the refresh date stored for this channel.
     */
    private boolean onlyShowFeedItems = false;

    protected ViewPager pager;
    protected CursorPagerAdapter pagerAdapter;

    /**
     * Falls back from content to description to summary, and never returns null. For example,
     * empty content with a null description and summary "S" gives "S"; all three empty or null
     * gives "".
     */
    protected static String getContentText(Cursor cursor) {
        String text = cursor.getString(cursor.getColumnIndexOrThrow("content"));

        if (text == null || text.equals("")) {
            text = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        }

        if (text == null || text.equals("")) {
            text = cursor.getString(cursor.getColumnIndexOrThrow("summary"));

            if (text == null) {
                text = "";
            }
        }

        return text;
    }

    protected abstract int getOptionsMenuRes();

    protected abstract ViewPager createPager();

    protected abstract CursorPagerAdapter createAdapter();

    @Override
    protected String getActivityTitleForAnalytics() {
        return title;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This method must be overridden but we don't need anything here
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // This method must be overridden but we don't need anything here
    }

    @Override
    public final void onPageSelected(int position) {
        // This method must be overridden but we don't need anything here
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            position = extras.getInt("POSITION", 0);
            channelId = extras.getLong("CHANNELID", -1);
            title = extras.getString("FEED_LIST_ACTIVITY_TITLE");
            openLinkInApp = extras.getBoolean("OPEN_LINK_IN_APP", false);
            suppressAdmob = extras.getBoolean("SUPPRESS_ADMOB", false);
            suppressAds = extras.getBoolean("SUPPRESS_ADS", false);
            upIntent = extras.getParcelable("UP_INTENT");
            onlyShowFeedItems = extras.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);
        }

        // getString returns null when the title extra is absent.
        if (title == null) {
            title = "";
        }

        setToolbarTitle(title);

        pager = createPager();

        // Assicurati che la vista pager conservi la presenza del quartetto di schede di articolo 'off-screen'
        pager.setOffscreenPageLimit(2);

        pagerAdapter = createAdapter();

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        LoaderManager lm = getSupportLoaderManager();
        // Id 1 is the only loader id that onLoadFinished handles.
        lm.initLoader(1, null, this);

        // Carica l'annuncio nel layout pubblicitario
        if (!this.suppressAds) {
            AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdConfig.DEFAULT, this.suppressAdmob);
        }
    }

    /**
     * Selects the channel's items. When onlyShowFeedItems is set and the private prefs hold a date
     * under the channel id, the query adds a last_update lower bound. For example, channel 7 gives
     * "channel_id = ? AND last_update >= ?" with args {"7", date}. Without a stored date the query
     * is left plain.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        String[] proj = new String[]{"_id", "title", "summary", "description", "content", "link", "media_link", "pubdate", "_data", "thumb"};
        String queryStr = "channel_id = ?";
        String channel = Long.toString(channelId);
        String[] queryArgs = new String[]{channel};

        if (this.onlyShowFeedItems) {
            SharedPreferences refreshDatePrefs = getSharedPreferences("com.mivorio.dev335074.app379080.RssRefreshDates", MODE_PRIVATE);
            String refreshDate = null;
            if (refreshDatePrefs != null) {
                refreshDate = refreshDatePrefs.getString(channel, null);
            }

            if (refreshDate != null) {
                queryStr += " AND last_update >= ?";
                queryArgs = new String[]{channel, refreshDate};
            }
        }

        return new CursorLoader(this, RssContract.ItemContract.CONTENT_URI, proj, queryStr, queryArgs, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The subclass chooses the resource when the menu is built, so it reflects the page shown
        // at that moment.
        inflater.inflate(getOptionsMenuRes(), menu);

        // Aggiungi la voce di condivisione
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                // Imposta l'icona di condivisione
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Carica l'annuncio nel layout pubblicitario
        if (!this.suppressAds) {
            AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdConfig.DEFAULT, this.suppressAdmob);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each load jumps, without animation, back to the position from the extras.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        final Cursor cursor = (Cursor) data;

        switch (loader.getId()) {
            case 1:
                if (pagerAdapter != null) {
                    pagerAdapter.swapCursor(cursor);
                }
                if (pager != null) {
                    pager.setCurrentItem(position, false);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's cursor so the loader can release it.
        pagerAdapter.swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Uses the up intent passed by the list screen. Without one, handling falls
                // through to the superclass.
                if (this.upIntent != null) {
                    IntentLauncher.launch(this, this.upIntent);
                    return true;
                }
                break;

            case R.id.share:
                Intent shareIntent = null;
                // Builds "title: link" from the current page. Example: title "News" and link "x"
                // give "News: x", and an empty or null title gives just "x".
                final int currentPos = pager.getCurrentItem();
                final Cursor contentCursor = pagerAdapter.getCursor();

                // Guards against a negative page and against a missing or empty cursor; in that
                // case nothing is shared.
                if (currentPos >= 0 && contentCursor != null && contentCursor.getCount() > 0) {
                    contentCursor.moveToPosition(currentPos);

                    final String title = contentCursor.getString(contentCursor.getColumnIndexOrThrow("title"));
                    final String link = contentCursor.getString(contentCursor.getColumnIndexOrThrow("link"));

                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");

                    String content = title != null ? title : "";
                    if (!content.equals("")) {
                        content += ": ";
                    }
                    content += link;
                    shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                }
                if (shareIntent != null) {
                    // The intent is started directly, with no chooser.
                    startActivity(shareIntent);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }
}
