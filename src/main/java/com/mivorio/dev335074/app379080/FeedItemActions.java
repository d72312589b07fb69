/*
 * Declares the two callbacks a feed list makes on a tap, opening an item and sharing it, each
 * given the row's cursor and its adapter position.
 */
package com.mivorio.dev335074.app379080;

import android.database.Cursor;

/**
 * Callbacks from a feed item list. The cursor is moved to the item's row before each call.
 */
public final class FeedItemActions {
    private FeedItemActions() {}

    public interface CursorItemListener {
        void openItem(Cursor cursor, int position);
    }

    public interface CursorShareListener {
        void shareItem(Cursor cursor, int position);
    }
}
