/*
 * Drives the Rss58404 list screen, reached either directly or from the home screen. Items are
 * written straight into the content provider, then the main looper is idled until the RecyclerView
 * shows them. Tests check the rendered rows, the extras handed to the article pager when a row is
 * tapped, the browser and share intents, and that both the refresh menu item and pull-to-refresh
 * start RssService. addItems, idleUntil and openList are package-visible and are reused by
 * RssPagerTest.
 */
package com.mivorio.dev335074.app379080;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The RSS list screens: items of the screen's channel listed, opened and shared; refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class RssListTest {

    /**
     * Stores the channel of the feed URL with items "Item 1".. newest first, and returns its id.
     */
    static long addItems(String feedUrl, String... links) {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues feed = new ContentValues();
        feed.put("link", feedUrl);
        // The inserted URI ends in the new row id, which parseId reads.
        long channelId = ContentUris.parseId(cr.insert(RssContract.FeedContract.CONTENT_URI, feed));
        for (int i = 0; i < links.length; i++) {
            ContentValues item = new ContentValues();
            item.put("channel_id", channelId);
            item.put("title", "Item " + (i + 1));
            item.put("summary", "<p>Text " + (i + 1) + "</p>");
            item.put("link", links[i]);
            // Item i is dated i + 2 days back, so the first link is the newest: "Item 1" is 2 days
            // old and "Item 2" shows as "3 days ago". The L suffix keeps the product in long
            // arithmetic.
            item.put("pubdate", DateUtils.formatDate(new Date(System.currentTimeMillis() - (i + 2) * 86400000L)));
            cr.insert(RssContract.ItemContract.CONTENT_URI, item);
        }
        return channelId;
    }

    /**
     * Idles the main looper until the check holds; the loaders read on other threads.
     */
    static void idleUntil(java.util.concurrent.Callable<Boolean> check) throws Exception {
        // The check runs before each wait, for at most 200 rounds of 10 ms, so a row count that
        // never settles fails after about two seconds.
        for (int i = 0; i < 200 && !check.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(check.call());
    }

    static Rss58404 openList(String... links) throws Exception {
        final Rss58404 activity = Robolectric.buildActivity(Rss58404.class).setup().get();
        // Items are added after setup, so the list has to show rows written while it is already
        // open.
        addItems(activity.getString(R.string.Rss58404_rss_feed_url), links);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // Counting child views assumes that every row fits on screen at once.
        idleUntil(() -> list.getChildCount() == links.length);
        return activity;
    }

    private static View item(Rss58404 activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so this
        // throws for a row off screen.
        return ((RecyclerView) activity.findViewById(R.id.list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeScreenOpensAListThatOpensTheSecondItem() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first entry of the home list must start the Rss58404 screen, whose intent is then
        // used to build it.
        shadowOf((ListView) home.findViewById(R.id.list)).performItemClick(0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        Rss58404 activity = Robolectric.buildActivity(Rss58404.class, opened).setup().get();
        long channelId = addItems(activity.getString(R.string.Rss58404_rss_feed_url), "http://a/1", "http://a/2");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        idleUntil(() -> list.getChildCount() == 2);

        View second = item(activity, 1);
        assertEquals("Item 2", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertEquals("3 days ago", ((TextView) second.findViewById(R.id.date)).getText().toString());
        // The summary is stored as HTML but shown as plain text.
        assertEquals("Text 2", ((TextView) second.findViewById(R.id.summary)).getText().toString());

        second.performClick();
        Intent content = shadowOf(activity).getNextStartedActivity();
        assertEquals(RSSClassicContentActivity.class.getName(), content.getComponent().getClassName());
        // The tapped row's adapter position is passed on, so the pager opens on the same item.
        assertEquals(1, content.getIntExtra("POSITION", -1));
        assertEquals(channelId, content.getLongExtra("CHANNELID", -1));
        assertEquals("Feed 58404", content.getStringExtra("FEED_LIST_ACTIVITY_TITLE"));
        // In the default mode links are not opened in the app.
        assertFalse(content.getBooleanExtra("OPEN_LINK_IN_APP", true));
        assertTrue(content.getBooleanExtra("SUPPRESS_ADS", false));
        assertEquals(Rss58404.class.getName(), ((Intent) content.getParcelableExtra("UP_INTENT")).getComponent().getClassName());
        assertEquals(R.style.ActivityTheme_Rss58404, content.getIntExtra("ThemeResourceId", 0));
    }

    @Test
    public void openModesChooseInAppOrBrowser() throws Exception {
        Rss58404 activity = openList("http://a/1", "http://a/2");
        // Set after opening, because each tap reads the mode at that moment.
        activity.linkOpenMode = RSSActivityBase.LinkOpenMode.OPEN_IN_APP_ON;
        item(activity, 0).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("OPEN_LINK_IN_APP", false));

        activity.linkOpenMode = RSSActivityBase.LinkOpenMode.OPEN_IN_BROWSER;
        item(activity, 1).performClick();
        // In browser mode the tap starts a plain view intent for the item's link instead of the
        // pager.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://a/2", view.getDataString());
    }

    @Test
    public void shareSendsTheLinkThroughAChooser() throws Exception {
        Rss58404 activity = openList("http://a/1");
        item(activity, 0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://a/1: ", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void refreshItemAndPullToRefreshLoadAgain() throws Exception {
        Rss58404 activity = openList("http://a/1");
        ShadowActivity shadow = shadowOf(activity);
        String url = activity.getString(R.string.Rss58404_rss_feed_url);
        // Opening the screen started its first load.
        assertEquals(url, shadow.getNextStartedService().getStringExtra("URL"));

        // The first load ends: the next one within five minutes is a forced one only
        activity.sendBroadcast(new Intent("com.mivorio.dev335074.app379080.intent.action.FEED_PROCESSED").putExtra("URL", url));
        // Delivers the broadcast so the screen records that the load ended.
        shadowOf(Looper.getMainLooper()).idle();
        // A non-forced load within five minutes of the last one starts no service.
        activity.loadFeed(false);
        assertEquals(null, shadow.getNextStartedService());

        shadow.clickMenuItem(R.id.refresh);
        assertEquals(url, shadow.getNextStartedService().getStringExtra("URL"));

        // Ends the load the menu item started before the pull gesture is tried.
        activity.sendBroadcast(new Intent("com.mivorio.dev335074.app379080.intent.action.FEED_PROCESSED").putExtra("URL", url));
        shadowOf(Looper.getMainLooper()).idle();
        // SwipeRefreshLayout has no public way to fire its listener, so its private mListener
        // field is read by reflection and called just as a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_container))).onRefresh();
        assertEquals(url, shadow.getNextStartedService().getStringExtra("URL"));
    }
}
