/*
 * Fills one list row from the cursor's current row and never moves the cursor, so the caller
 * positions it first. Columns are looked up by name, so a cursor without title, pubdate, summary,
 * thumb or media_link makes getColumnIndexOrThrow throw IllegalArgumentException.
 */
package com.mivorio.dev335074.app379080;

import android.database.Cursor;
import android.text.Html;
import android.widget.TextView;

import java.util.Date;

/**
 * Reads the item columns of RSSActivityBase's loader.
 */
public class ItemBindingUtilsImpl implements ItemBindingUtils {

    @Override
    public void bindText(Cursor cursor, TextView title, TextView date, TextView summary) {
        title.setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));

        // Empty when pubdate is missing or unparsable
        String dateText = "";
        String dateStr = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
        if (dateStr != null && !dateStr.equals("")) {
            Date pubDate = DateUtils.parseDate(dateStr);
            if (pubDate != null) {
                // The age is measured against the clock at bind time, so the text changes only
                // when the row is bound again.
                dateText = DateUtils.formatRelativeDate(pubDate, new Date());
            }
        }
        date.setText(dateText);

        // Feeds may put markup in the summary; the list shows its text only
        String summaryStr = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
        // trim drops edge whitespace, such as the newlines fromHtml leaves after paragraph tags; a
        // null summary shows as empty.
        summary.setText(summaryStr != null ? Html.fromHtml(summaryStr).toString().trim() : "");
    }

    @Override
    public String getImageUrl(Cursor cursor) {
        String url = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
        // An empty thumb counts as missing, so that row also falls back to media_link.
        if (url == null || url.equals("")) {
            url = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
        }
        // An empty media_link is turned into null as well, so callers only have to test for null.
        return url == null || url.equals("") ? null : url;
    }
}
