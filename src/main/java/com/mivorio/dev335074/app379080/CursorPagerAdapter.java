/*
 * Pages follow the cursor set by swapCursor: getCount reads its row count, and getItem moves it to
 * the page's row before the subclass builds the fragment.
 */
package com.mivorio.dev335074.app379080;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One page per cursor row. Page i is built by createFragment with the cursor moved to row i.
 */
public abstract class CursorPagerAdapter extends FragmentStatePagerAdapter {

    private Cursor cursor;

    public CursorPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment createFragment(Cursor cursor);

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so the cursor is not null here;
        // createFragment must read the row before the cursor is moved again.
        cursor.moveToPosition(position);
        return createFragment(cursor);
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Pages of a swapped-out cursor are all built again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Shows the rows of the given cursor; null leaves no pages. The previous cursor is left open
     * for its loader to close.
     */
    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        // notifyDataSetChanged after the swap makes the pager read getCount and getItemPosition
        // again.
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return cursor;
    }
}
