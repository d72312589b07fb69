/*
 * Concrete content screen that pages through a feed's items in a WebViewPager from the
 * rss_details_main layout. ClassicPagerAdapter builds one RSSContentFragment per cursor row from
 * its title, link, body text and a relative publish date. The options menu offers refresh only
 * when links open in the app and the current item has a non-empty link.
 */
package com.mivorio.dev335074.app379080;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

/**
 * Content screen for classic RSS article viewing.
 */
public class RSSClassicContentActivity extends RSSContentActivity {

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {

        return "RSS Content";
    }

    /**
     * This moves the adapter's shared cursor to the pager's current page to read its link. Without
     * a cursor or pager, the link stays "" and the no-refresh menu is used.
     */
    @Override
    protected final int getOptionsMenuRes() {
        final Cursor contentCursor = pagerAdapter.getCursor();
        String link = "";

        if (contentCursor != null && pager != null) {
            contentCursor.moveToPosition(pager.getCurrentItem());
            link = contentCursor.getString(contentCursor.getColumnIndexOrThrow("link"));
        }

        // Offer refresh only when links open in the app and the item has a link
        return openLinkInApp && !link.equals("") ? R.menu.rss_content_options_menu : R.menu.rss_content_options_menu_no_refresh;
    }

    @Override
    protected final ViewPager createPager() {

        // The pager view in the layout must be a WebViewPager, or this cast throws.
        return (WebViewPager) findViewById(R.id.pager);
    }

    @Override
    protected final CursorPagerAdapter createAdapter() {

        return new ClassicPagerAdapter(RSSClassicContentActivity.this, getSupportFragmentManager());
    }

    @Override
    protected void setContentView() {

        setContentView(R.layout.rss_details_main);
    }

    public final class ClassicPagerAdapter extends CursorPagerAdapter {
        public ClassicPagerAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        /**
         * Reads the row at the cursor's current position. An empty, missing or unparseable pubdate
         * leaves the date as "". Otherwise it is formatted relative to the current time.
         */
        @Override
        public final Fragment createFragment(Cursor cursor) {
            final String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            final String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            final String text = getContentText(cursor);
            String date = "";

            final String dateStr = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
            if (dateStr != null && !dateStr.equals("")) {
                final Date loadDate = DateUtils.parseDate(dateStr);
                final Date currentDateDate = new Date();

                if (loadDate != null) {
                    date = DateUtils.formatRelativeDate(loadDate, currentDateDate);
                }
            }

            return RSSContentFragment.newInstance(title, link, text, date, openLinkInApp);
        }
    }
}
