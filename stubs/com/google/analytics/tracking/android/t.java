// Stand-in for Google Analytics v3 (outside code): no network, the hits stay in memory.
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for Google Analytics v3's GAUsage under the name the app calls: notes which calls were
 * used, except while noting is turned off.
 */
public class t {
    private static final t instance = new t();

    public enum a {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    private final Set<a> used = EnumSet.noneOf(a.class);
    private boolean disabled;

    private t() {
    }

    public static t a() {
        return instance;
    }

    public synchronized void a(a field) {
        if (!disabled) {
            used.add(field);
        }
    }

    /** Turns noting off (true) or on (false). */
    public synchronized void a(boolean disable) {
        disabled = disable;
    }
}
