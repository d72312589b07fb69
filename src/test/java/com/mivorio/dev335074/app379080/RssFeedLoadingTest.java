/*
 * Tests that feeds are fetched, parsed and stored. A list screen, or an intent built by hand,
 * starts RssService. The test runs the service's work on the test thread, then idles the main
 * looper so its broadcasts and toasts arrive. Results are read back through the content provider:
 * the channel row is looked up by link, and its item rows by the channel's id. The FEED_PROCESSED
 * broadcast that carries the URL marks the end of a load. Each getNextStartedService call takes
 * the next queued intent, so the tests rely on the order in which services were started.
 */
package com.mivorio.dev335074.app379080;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import feedserver.FeedServer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RssFeedLoadingTest {

    /**
     * Action of the end-of-load broadcast, which is matched together with its URL extra so that
     * one feed's load can be told from another's.
     */
    private static final String PROCESSED = "com.mivorio.dev335074.app379080.intent.action.FEED_PROCESSED";

    private static FeedServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, so every test's local feed URL has a server to answer
        // it until stopServer runs after the last test.
        server = FeedServer.start(FeedServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the service for the intent the app started, then delivers its broadcasts and toasts. */
    private static void runService(Intent intent) {
        // Calling onHandleIntent directly does all of the service's work before this returns, so
        // the provider rows are already written when the test reads them.
        RssService service = Robolectric.buildIntentService(RssService.class, intent).create().get();
        service.onHandleIntent(intent);
        // Broadcasts and toasts are posted to the main looper; without this idle, processedSent,
        // the refresh indicator and the toast checks would see nothing yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen and runs the feed load it starts; returns the screen. */
    private static Activity openAndLoad(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Takes the oldest service intent still queued; it is null when the screen started no
        // load.
        Intent started = shadowOf(app()).getNextStartedService();
        assertNotNull("the screen starts RssService", started);
        runService(started);
        return activity;
    }

    private static Cursor query(android.net.Uri uri, String selection, String... args) {
        return app().getContentResolver().query(uri, null, selection, args, null);
    }

    private static String channel(String url, String column) {
        Cursor cursor = query(RssContract.FeedContract.CONTENT_URI, "link = ?", url);
        // Fails the test if the feed's channel row is absent; if several rows share the link, the
        // first one is used.
        assertTrue(cursor.moveToFirst());
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        cursor.close();
        return value;
    }

    /** The channel's items, newest first, as "column=value" rows of the given columns. */
    private static List<String> items(String url, String... columns) {
        // The channel id from channel() is passed as a string selection argument.
        Cursor cursor = query(RssContract.ItemContract.CONTENT_URI, "channel_id = ?", channel(url, "_id"));
        List<String> rows = new ArrayList<String>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (String column : columns) {
                // A null column value is appended as the text "null", which is why the expected
                // rows contain "thumb=null" or "media_link=null".
                row.append(column).append('=').append(cursor.getString(cursor.getColumnIndexOrThrow(column))).append(' ');
            }
            // Trimming drops the space left after the last column.
            rows.add(row.toString().trim());
        }
        cursor.close();
        return rows;
    }

    private static boolean processedSent(String url) {
        // Scans every broadcast sent so far in the test, not only the latest one.
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if (PROCESSED.equals(intent.getAction()) && url.equals(intent.getStringExtra("URL"))) {
                return true;
            }
        }
        return false;
    }

    private static Intent serviceIntent(String url) {
        ContentValues channel = new ContentValues();
        channel.put("link", url);
        // The insert URI's last segment is the new channel row's id; this lets a test run the
        // service for any URL without opening a screen.
        long channelId = Long.parseLong(app().getContentResolver().insert(RssContract.FeedContract.CONTENT_URI, channel).getLastPathSegment());
        return new Intent(app(), RssService.class).putExtra("URL", url).putExtra("CHANNEL_ID", channelId).putExtra("MEDIA_SUPPORT", true);
    }

    @Test
    public void rssScreenLoadsItsFeed() {
        Activity screen = openAndLoad(Rss58404.class);
        String url = screen.getString(R.string.Rss58404_rss_feed_url);

        assertEquals("Harbour Town News", channel(url, "title"));
        assertFalse(channel(url, "last_update").isEmpty());
        assertTrue(processedSent(url));
        // Once the processed broadcast is delivered, the screen's pull-to-refresh spinner must
        // have stopped.
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipe_container)).isRefreshing());
        assertEquals(2, items(url, "title").size());
        // Index 0 is the item with the later pubdate.
        assertEquals("title=Ferry timetable changes for the summer pubdate=2025-06-02 09:30:00 media_link=http://localhost:8765/image.png",
                items(url, "title", "pubdate", "media_link").get(0));
        // No link in the feed: the guid is the link; no summary: the description is.
        assertEquals("link=http://localhost:8765/news/lighthouse.html pubdate=2025-06-01 16:15:00 summary="
                + "<p>After two years of repairs the lighthouse opens on Saturday.</p><img src=\"http://localhost:8765/image.png\"/>",
                items(url, "link", "pubdate", "summary").get(1));
    }

    @Test
    public void atomScreenLoadsItsFeed() {
        String url = openAndLoad(Rss61396.class).getString(R.string.Rss61396_rss_feed_url);

        assertEquals("Garden Notes", channel(url, "title"));
        List<String> items = items(url, "link", "pubdate", "media_link", "thumb", "summary");
        assertEquals("link=http://localhost:8765/notes/tomatoes.html pubdate=2025-06-03 09:00:00 media_link=http://localhost:8765/image.png"
                + " thumb=null summary=Late planting still works with the right varieties.", items.get(0));
        // No published date: updated is the date.
        assertEquals("link=http://localhost:8765/notes/mulch.html pubdate=2025-05-30 07:45:00 media_link=null"
                + " thumb=http://localhost:8765/image.png summary=A layer of mulch keeps the soil moist through dry weeks.", items.get(1));
    }

    @Test
    public void rdfScreenLoadsItsFeed() {
        String url = openAndLoad(Rss96369.class).getString(R.string.Rss96369_rss_feed_url);

        assertEquals("Night Sky Digest", channel(url, "title"));
        List<String> items = items(url, "title", "pubdate", "thumb");
        assertEquals(2, items.size());
        assertEquals("title=Meteor shower peaks this weekend pubdate=2025-06-01 08:00:00 thumb=http://localhost:8765/image.png", items.get(0));
        assertEquals("title=Jupiter low in the west pubdate=2025-05-28 20:30:00 thumb=null", items.get(1));
    }

    @Test
    public void aFeedLoadedAgainUpdatesItsItemsInsteadOfAddingThem() {
        // The same intent is run twice, so both runs write to the same channel id.
        Intent intent = serviceIntent("http://localhost:8765/rss.xml");
        runService(intent);
        runService(intent);

        // Two items, not four: the second run matched the stored items and updated them in place.
        assertEquals(2, items("http://localhost:8765/rss.xml", "title").size());
    }

    @Test
    public void reopeningWithinFiveMinutesFetchesNothingButRefreshAndAnOlderUpdateDo() {
        Activity first = openAndLoad(Rss58404.class);
        String url = first.getString(R.string.Rss58404_rss_feed_url);

        // A second open of the same screen right after a load must start no service.
        Robolectric.buildActivity(Rss58404.class).setup();
        assertNull(shadowOf(app()).getNextStartedService());

        // The refresh menu item forces a load even inside that window.
        shadowOf(first).clickMenuItem(R.id.refresh);
        assertEquals(url, shadowOf(app()).getNextStartedService().getStringExtra("URL"));

        ContentValues sixMinutesAgo = new ContentValues();
        // 6 * 60 * 1000 = 360000 ms, one minute past the five-minute window, so an ordinary open
        // must load again.
        sixMinutesAgo.put("last_update", DateUtils.formatDate(new Date(System.currentTimeMillis() - 6 * 60 * 1000)));
        app().getContentResolver().update(RssContract.FeedContract.CONTENT_URI, sixMinutesAgo, "link = ?", new String[] {url});
        Robolectric.buildActivity(Rss58404.class).setup();
        assertEquals(url, shadowOf(app()).getNextStartedService().getStringExtra("URL"));
    }

    @Test
    public void aScreenReturnedToRefreshesItsOwnFeed() {
        Activity first = openAndLoad(Rss58404.class);
        // The second screen loads a different feed and leaves its own intent as the latest one
        // started.
        openAndLoad(Rss61396.class);

        // Refresh on the first screen must use its own feed URL, not the feed loaded most
        // recently.
        shadowOf(first).clickMenuItem(R.id.refresh);
        assertEquals(first.getString(R.string.Rss58404_rss_feed_url), shadowOf(app()).getNextStartedService().getStringExtra("URL"));
    }

    @Test
    public void itemsGoneFromTheFeedAreRemovedOnlyOnceTheFeedIsReadThrough() {
        String url = "http://localhost:8765/rss.xml";
        Intent intent = serviceIntent(url).putExtra("REMOVE_ITEMS_NOT_IN_FEED", true);
        runService(intent);
        ContentValues old = new ContentValues();
        // Every stored item is stamped with an old last_update, so none of them was seen by a
        // newer read.
        old.put("last_update", "2000-01-01 00:00:00");
        app().getContentResolver().update(RssContract.ItemContract.CONTENT_URI, old, null, null);
        // The same values are reused, so the extra item also carries the old last_update and
        // belongs to this channel.
        old.put("channel_id", channel(url, "_id"));
        old.put("title", "Gone from the feed");
        app().getContentResolver().insert(RssContract.ItemContract.CONTENT_URI, old);

        // Same channel id and removal flag but a host that cannot be resolved; a load that fails
        // must remove nothing, leaving 2 feed items plus the extra one.
        runService(new Intent(intent).putExtra("URL", "http://feeds.invalid/rss.xml"));
        assertEquals(3, items(url, "title").size());

        // A load that reads the feed through drops the extra item, which the feed does not list.
        runService(intent);
        assertEquals(2, items(url, "title").size());
    }

    @Test
    public void anUnreachableHostToastsThatItCannotBeResolved() {
        runService(serviceIntent("http://feeds.invalid/rss.xml"));

        assertEquals(app().getString(R.string.unable_to_resolve_host), ShadowToast.getTextOfLatestToast());
        // The processed broadcast is sent even when the host cannot be resolved.
        assertTrue(processedSent("http://feeds.invalid/rss.xml"));
    }

    @Test
    public void aMalformedFeedToastsAParsingErrorAndStillEndsTheLoad() {
        runService(serviceIntent("http://localhost:8765/broken.xml"));

        assertEquals(app().getString(R.string.error_parsing_xml), ShadowToast.getTextOfLatestToast());
        assertTrue(processedSent("http://localhost:8765/broken.xml"));
        // A feed that fails to parse leaves no items stored.
        assertEquals(0, items("http://localhost:8765/broken.xml", "title").size());
    }
}
