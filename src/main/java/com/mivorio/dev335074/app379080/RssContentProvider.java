/*
 * Routes every URI through one matcher to a table code. query, update and delete share the same
 * mapping: the table comes from the code, and a row URI prepends "_id = ?" to the selection and
 * its last path segment to the arguments. The database is opened lazily through DatabaseHelper on
 * the first read or write. Writes notify the URI they came through, and query registers the
 * returned cursor on its URI so observers can follow those changes.
 */
package com.mivorio.dev335074.app379080;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The channels and items of RssContract in SQLite. A row URI (feeds/#, items/#) adds its _id to
 * the selection; every change notifies the URI it was made through.
 */
public class RssContentProvider extends ContentProvider {

    /**
     * Odd codes are directory URIs and even codes are single rows; FEEDS/FEED_ID map to feeds and
     * ITEMS/ITEM_ID to items.
     */
    private static final int FEEDS = 1;
    private static final int FEED_ID = 2;
    private static final int ITEMS = 3;
    private static final int ITEM_ID = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // "#" matches only a numeric segment, so a URI such as feeds/abc matches nothing and is
        // rejected by match.
        MATCHER.addURI(RssContract.AUTHORITY, "feeds", FEEDS);
        MATCHER.addURI(RssContract.AUTHORITY, "feeds/#", FEED_ID);
        MATCHER.addURI(RssContract.AUTHORITY, "items", ITEMS);
        MATCHER.addURI(RssContract.AUTHORITY, "items/#", ITEM_ID);
    }

    static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Schema version 1: onCreate builds the tables only when the database file does not
            // exist yet.
            super(context, "rss.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps ids from being reused after deletes, so a row URI handed out
            // earlier never points to a newer row.
            db.execSQL("CREATE TABLE feeds (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, link TEXT, last_update TEXT)");
            // pubdate is TEXT, so the default "pubdate DESC" in query orders by string. That is
            // newest first for values in the fixed-width form DateUtils.formatDate produces.
            db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, title TEXT, summary TEXT, "
                    + "description TEXT, content TEXT, link TEXT, media_link TEXT, pubdate TEXT, _data TEXT, thumb TEXT, last_update TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        // Creating the helper does not open the database file; getReadableDatabase or
        // getWritableDatabase does that on first use.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Every public entry point calls this first, so an unknown URI fails with
     * IllegalArgumentException before any database access.
     */
    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    private static String table(int match) {
        // Anything that is not a feed code is items, which holds only because match has already
        // rejected every other URI.
        return match == FEEDS || match == FEED_ID ? "feeds" : "items";
    }

    private static String selection(int match, String selection) {
        if (match != FEED_ID && match != ITEM_ID) {
            return selection;
        }
        // For example, FEED_ID with "title = ?" gives "_id = ? AND (title = ?)". The parentheses
        // keep an OR in the caller's selection from widening past the one row.
        return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] selectionArgs(Uri uri, int match, String[] selectionArgs) {
        if (match != FEED_ID && match != ITEM_ID) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        // The id goes first because "_id = ?" is the first placeholder. For example, items/7 with
        // {"x"} gives {"7", "x"}, and with null gives {"7"}.
        args[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public String getType(Uri uri) {
        int match = match(uri);
        // For example, the feeds URI gives "vnd.android.cursor.dir/vnd." + AUTHORITY + ".feeds",
        // and items/3 gives the item form ending in ".items".
        String kind = match == FEEDS || match == ITEMS ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/";
        return kind + "vnd." + RssContract.AUTHORITY + "." + table(match);
    }

    /**
     * Items come newest first unless a sort order is given.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        // Feeds get no default, so their order is whatever SQLite returns. A caller's order, even
        // an empty string, replaces the default.
        if (sortOrder == null && (match == ITEMS || match == ITEM_ID)) {
            sortOrder = "pubdate DESC";
        }
        Cursor cursor = helper.getReadableDatabase().query(table(match), projection, selection(match, selection),
                selectionArgs(uri, match, selectionArgs), null, null, sortOrder);
        // The cursor is registered on the URI it was queried with, so a loader holding it is told
        // of changes notified on that URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Adds a row to feeds or items. A feed whose link is stored already is not added again: its
     * row's URI is returned and the row is kept as it is.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        if (match != FEEDS && match != ITEMS) {
            // Only the directory URIs accept inserts; inserting through feeds/5 or items/5 throws.
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only feeds with a link are deduplicated. A feed without a link is always added, and
        // items are never checked.
        if (match == FEEDS && values.getAsString("link") != null) {
            Cursor existing = db.query("feeds", new String[] {"_id"}, "link = ?", new String[] {values.getAsString("link")}, null, null, null);
            try {
                if (existing.moveToFirst()) {
                    // Returns feeds/<existing id> without notifying, since nothing changed.
                    return ContentUris.withAppendedId(uri, existing.getLong(0));
                }
            }
            finally {
                // The cursor is closed on both paths, including the early return above.
                existing.close();
            }
        }
        long id = db.insert(table(match), null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        int count = helper.getWritableDatabase().update(table(match), values, selection(match, selection),
                selectionArgs(uri, match, selectionArgs));
        // A write that matched no row sends no notification, so observers do not requery for
        // nothing.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        int count = helper.getWritableDatabase().delete(table(match), selection(match, selection),
                selectionArgs(uri, match, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
