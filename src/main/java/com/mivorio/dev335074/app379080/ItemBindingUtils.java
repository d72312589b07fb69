package com.mivorio.dev335074.app379080;

import android.database.Cursor;
import android.widget.TextView;

/**
 * Binds the fields of a feed item row into the views of its list item.
 */
public interface ItemBindingUtils {

    /**
     * Writes the row's title, its date relative to now and its summary into the given views.
     */
    void bindText(Cursor cursor, TextView title, TextView date, TextView summary);

    /**
     * The row's image address: thumb, else media_link; null when both are empty.
     */
    String getImageUrl(Cursor cursor);
}
