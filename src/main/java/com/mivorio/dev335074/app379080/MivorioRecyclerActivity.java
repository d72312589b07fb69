/*
 * Builds a grid list on top of MivorioActivity's layout step. super.onCreate must set a layout
 * that contains R.id.list; then the column count is chosen from the current orientation, an equal
 * px margin is put around every item, and the subclass's adapter is attached. Cursor updates then
 * go through swapCursor to that adapter.
 */
package com.mivorio.dev335074.app379080;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Base of the list screens: the RecyclerView with id list in the screen's layout, shown as a grid
 * of getLayoutMaxSpansPortrait (or, in landscape, getLayoutMaxSpansLandscape) columns with
 * getDecorationSize dp around each item.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    /**
     * Set once in onCreate. Calling swapCursor before that throws NullPointerException, and an
     * adapter that is not an AspectRatioAdapter throws ClassCastException there.
     */
    private RecyclerView.Adapter adapter;

    protected abstract RecyclerView.Adapter createAdapter();

    public abstract ItemBindingUtils getItemBindingUtils();

    protected abstract int getLayoutColumns();

    protected abstract float getDecorationSize();

    protected abstract int getDecorationType();

    protected abstract int getLayoutStyle();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    /**
     * Hands the cursor to the adapter; null empties the list.
     */
    protected void swapCursor(Cursor cursor) {
        ((AspectRatioAdapter) adapter).swapCursor(cursor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Sets the screen's layout
        super.onCreate(savedInstanceState);

        // Null, with a NullPointerException on the next line, if the subclass layout lacks
        // R.id.list.
        RecyclerView list = findViewById(R.id.list);

        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The orientation is read once, at creation, so the span count matches the orientation the
        // screen was created in.
        list.setLayoutManager(new GridLayoutManager(this, landscape ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait()));

        // Converts dp to whole pixels. For example, 4 dp at density 2.0 gives 8 px, and 1.3 dp at
        // density 1.5 gives 1.95, which rounds to 2 px.
        final int spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getDecorationSize(), getResources().getDisplayMetrics()));
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every side of every item gets the margin, so two neighbours sit 2 × spacing
                // apart, while an item on the edge sits one spacing from the list border.
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });

        // The adapter is created last, after the layout manager and decoration are in place, and
        // is kept for swapCursor.
        adapter = createAdapter();
        list.setAdapter(adapter);
    }
}
