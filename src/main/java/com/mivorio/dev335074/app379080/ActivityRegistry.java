/*
 * Maps screens to their place in the home list: a screen's full class name gives its index in
 * R.array.activity_000_classes, and that index picks its title from R.array.activity_000_titles,
 * which lists the same screens in the same order.
 */
package com.mivorio.dev335074.app379080;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;

/**
 * Looks screens up in the home screen's list, R.array.activity_000_classes.
 */
public final class ActivityRegistry {
    private ActivityRegistry() {}

    /**
     * The activity's index in the home screen's list, or -1 when it is not listed.
     */
    static int getIndexOfCurrentActivityInFeedList(Activity activity) {
        String[] classes = activity.getResources().getStringArray(R.array.activity_000_classes);
        return Arrays.asList(classes).indexOf(activity.getClass().getName());
    }

    /**
     * The title of the listed screen at index, or "" for -1.
     */
    static String getTitleForActivityIndex(Context context, int index) {
        if (index < 0) {
            return "";
        }
        // An index past the end of the titles array throws ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.activity_000_titles)[index];
    }
}
