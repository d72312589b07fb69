/*
 * Opens the article pager the way a user does: a list filled through RssListTest.openList, a tap
 * on one row, and then RSSClassicContentActivity built from the intent the list started. A page's
 * view is reached by asking the pager adapter for the fragment at a position. The WebView shadow
 * records the HTML or URL each page loaded. Tests cover which page opens first, share and up
 * navigation, which text a page shows, and when refresh appears in the toolbar.
 */
package com.mivorio.dev335074.app379080;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The article pager opened from a list screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RssPagerTest {

    /**
     * Taps the item at position on a list of the given links and opens the pager it asks for.
     */
    private static RSSClassicContentActivity openPager(int position, int openMode, String... links) throws Exception {
        Rss58404 list = RssListTest.openList(links);
        // Set before the tap, so the intent the tap builds carries this mode.
        list.linkOpenMode = openMode;
        RecyclerView items = (RecyclerView) list.findViewById(R.id.list);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        final RSSClassicContentActivity pager = Robolectric.buildActivity(RSSClassicContentActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The pager's items load off the main thread, so the test waits until the tapped position
        // is current.
        RssListTest.idleUntil(() -> pager.pager.getCurrentItem() == position);
        return pager;
    }

    private static View page(RSSClassicContentActivity activity, int position) {
        Fragment fragment = (Fragment) activity.pagerAdapter.instantiateItem(activity.pager, position);
        return fragment.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String html(View page) {
        // Reads the HTML passed to loadDataWithBaseURL; this throws if the page loaded a URL
        // instead.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void secondItemOpensOnItsPageAndSharesThePageShown() throws Exception {
        RSSClassicContentActivity activity = openPager(1, RSSActivityBase.LinkOpenMode.DEFAULT, "http://a/1", "http://a/2", "http://a/3");
        View page = page(activity, 1);
        assertEquals("Item 2", text(page, R.id.title));
        assertEquals("3 days ago", text(page, R.id.date));
        // The page's WebView gets the summary as raw HTML, while the list showed it as text.
        assertEquals("<p>Text 2</p>", html(page));

        activity.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Item 3", text(page(activity, 2), R.id.title));

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share uses the page shown now, item 3, not the one first opened; the text is the title,
        // ": " and the link.
        assertEquals("Item 3: http://a/3", send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Up returns to the list screen class that was passed in UP_INTENT.
        assertEquals(Rss58404.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageTextFallsBackFromContentToDescriptionToSummary() throws Exception {
        RSSClassicContentActivity activity = openPager(0, RSSActivityBase.LinkOpenMode.DEFAULT, "http://a/1", "http://a/2", "http://a/3");
        ContentValues content = new ContentValues();
        // Item 1 gets both content and description, item 2 an empty content with a description,
        // and item 3 keeps only its summary.
        content.put("content", "content 1");
        content.put("description", "description 1");
        RuntimeEnvironment.getApplication().getContentResolver().update(RssContract.ItemContract.CONTENT_URI, content, "title = ?", new String[] {"Item 1"});
        ContentValues description = new ContentValues();
        description.put("content", "");
        description.put("description", "description 2");
        RuntimeEnvironment.getApplication().getContentResolver().update(RssContract.ItemContract.CONTENT_URI, description, "title = ?", new String[] {"Item 2"});
        // Waits for the pages to pick up the provider update before the values are compared.
        RssListTest.idleUntil(() -> html(page(activity, 0)).equals("content 1"));

        // An empty content counts as absent, so the description is shown.
        assertEquals("description 2", html(page(activity, 1)));
        assertEquals("<p>Text 3</p>", html(page(activity, 2)));
    }

    @Test
    public void refreshIsOfferedOnlyForALinkOpenedInTheApp() throws Exception {
        // The second item's link is empty, so only the first page has a link to open.
        RSSClassicContentActivity activity = openPager(0, RSSActivityBase.LinkOpenMode.OPEN_IN_APP_ON, "http://a/1", "");
        // In open-in-app mode the page loads the item's link instead of its HTML.
        assertEquals("http://a/1", shadowOf((WebView) page(activity, 0).findViewById(R.id.webview)).getLastLoadedUrl());
        // The menu is rebuilt and the looper idled so the toolbar reflects the current page.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.refresh));

        activity.pager.setCurrentItem(1);
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // The page with an empty link offers no refresh.
        assertNull(toolbar.getMenu().findItem(R.id.refresh));
    }
}
