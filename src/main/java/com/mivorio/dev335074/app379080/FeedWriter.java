/*
 * Turns parser callbacks into provider writes for one channel. Calls must come in order:
 * beginUpdate, then for each item beginItem, its setters and endItem, then endUpdate. The item
 * setters write into the item ContentValues that beginItem creates, and endItem takes it, fills
 * defaults, and inserts or updates the row. updateDate is fixed once per update, so all items
 * written in it share one last_update.
 */
package com.mivorio.dev335074.app379080;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes one update of a channel into the provider: the channel's title, and each item, which
 * is added, or updated when the channel holds an item with the same link already.
 */
public class FeedWriter {

    /**
     * Finds the first img tag and takes its quoted src value, in any letter case: <img class="a"
     * src="x.jpg"> gives x.jpg. The \s before src skips attributes such as data-src, and an
     * unquoted src is not matched.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    private final ContentResolver resolver;
    private final long channelId;
    private final boolean mediaSupported;
    /**
     * When set together with mediaSupported, endItem takes a missing thumb from the description's
     * first image.
     */
    private final boolean pinterest;

    /**
     * The time of this update, stored as every written item's last_update.
     */
    private String updateDate;
    private String channelTitle;

    private ContentValues item;
    private String itemGuid;

    public FeedWriter(ContentResolver resolver, long channelId, boolean mediaSupported, boolean pinterest) {
        this.resolver = resolver;
        this.channelId = channelId;
        this.mediaSupported = mediaSupported;
        this.pinterest = pinterest;
    }

    public void beginUpdate() {
        updateDate = DateUtils.getCurrentDateString();
        channelTitle = null;
        item = null;
    }

    /**
     * Writes the channel's title, when the feed gave one.
     */
    public void endUpdate() {
        // An absent or empty title leaves the stored one as it is.
        if (channelTitle != null && !channelTitle.equals("")) {
            ContentValues values = new ContentValues();
            values.put("title", channelTitle);
            resolver.update(ContentUris.withAppendedId(RssContract.FeedContract.CONTENT_URI, channelId), values, null, null);
        }
    }

    public void setChannelTitle(String title) {
        channelTitle = title;
    }

    public void beginItem() {
        item = new ContentValues();
        itemGuid = null;
    }

    public void setItemTitle(String title) {
        put("title", title);
    }

    public void setItemLink(String link) {
        put("link", link);
    }

    /**
     * The item's id (RSS guid, Atom id): its link when it has none.
     */
    public void setItemGuid(String guid) {
        itemGuid = guid;
    }

    public void setItemDescription(String description) {
        put("description", description);
    }

    public void setItemSummary(String summary) {
        put("summary", summary);
    }

    public void setItemContent(String content) {
        put("content", content);
    }

    /**
     * The feed's date; kept in the stored form when it can be read, else as given.
     */
    public void setItemDate(String date) {
        Date parsed = DateUtils.parseDate(date);
        // Text that cannot be read, or null, goes into pubdate as given.
        put("pubdate", parsed != null ? DateUtils.formatDate(parsed) : date);
    }

    public void setItemMediaLink(String url) {
        if (mediaSupported) {
            put("media_link", url);
        }
    }

    public void setItemThumb(String url) {
        if (mediaSupported) {
            put("thumb", url);
        }
    }

    /**
     * Writes the item: it updates the channel's item with the same link, or adds it. An item with
     * no summary takes its description as summary; in a pinterest feed the description's image is
     * the thumb.
     */
    public void endItem() {
        ContentValues values = item;
        item = null;

        String link = values.getAsString("link");
        // An item with no link but a guid is keyed by the guid instead, and the guid is stored as
        // its link.
        if ((link == null || link.equals("")) && itemGuid != null) {
            link = itemGuid;
            values.put("link", link);
        }
        // Copies the description even when it is null, which stores summary as null.
        if (values.getAsString("summary") == null) {
            values.put("summary", values.getAsString("description"));
        }
        if (pinterest && mediaSupported && values.getAsString("thumb") == null && values.getAsString("description") != null) {
            Matcher img = IMG_SRC.matcher(values.getAsString("description"));
            if (img.find()) {
                values.put("thumb", img.group(1));
            }
        }
        // Every write stamps the item with this channel and with the time of this update.
        values.put("channel_id", channelId);
        values.put("last_update", updateDate);

        long id = -1;
        // Matching on channel and link makes a refetch update existing rows instead of adding them
        // again; an item with neither link nor guid skips the lookup and is always inserted.
        if (link != null) {
            Cursor cursor = resolver.query(RssContract.ItemContract.CONTENT_URI, new String[] {"_id"}, "channel_id = ? AND link = ?", new String[] {String.valueOf(channelId), link}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getLong(0);
                }
                // The cursor is closed right after the id is read.
                cursor.close();
            }
        }
        if (id != -1) {
            resolver.update(ContentUris.withAppendedId(RssContract.ItemContract.CONTENT_URI, id), values, null, null);
        }
        else {
            resolver.insert(RssContract.ItemContract.CONTENT_URI, values);
        }
    }

    /**
     * Valid only between beginItem and endItem, while item is not null.
     */
    private void put(String column, String value) {
        item.put(column, value);
    }
}
