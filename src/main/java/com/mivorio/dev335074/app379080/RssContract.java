/*
 * Names the authority and the two table URIs that callers pass to the content resolver.
 * RssContentProvider matches exactly these paths, and a row is addressed by appending its _id, as
 * in feeds/5.
 */
package com.mivorio.dev335074.app379080;

import android.net.Uri;

/**
 * The URIs of RssContentProvider's tables.
 */
public final class RssContract {

    /**
     * Resolver calls reach RssContentProvider only if this string equals the authority the
     * provider is declared under.
     */
    public static final String AUTHORITY = "com.mivorio.dev335074.app379080.rss";

    private RssContract() {
    }

    /**
     * Channels: _id, title, link, last_update.
     */
    public static final class FeedContract {
        /**
         * Appending a numeric id, for example with ContentUris.withAppendedId, gives the
         * single-row URI the provider matches as FEED_ID.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/feeds");

        private FeedContract() {
        }
    }

    /**
     * Items: _id, channel_id, title, summary, description, content, link, media_link, pubdate,
     * _data, thumb, last_update.
     */
    public static final class ItemContract {
        /**
         * The single-row form items/<_id> is what the provider matches as ITEM_ID.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/items");

        private ItemContract() {
        }
    }
}
