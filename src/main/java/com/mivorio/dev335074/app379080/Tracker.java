/*
 * Holds one shared set of tracking objects, a context plus u and ak instances that
 * Analytics.initialize fills in, alongside two static flags that Analytics reads before sending.
 * sendEvent is the only sending path and drops events until both tracker and trackingActive are
 * set.
 */
package com.mivorio.dev335074.app379080;

import android.content.Context;

public final class Tracker {
    private static boolean trackingActive;
    private static boolean sendingAllowed = true;

    Context appContext;

    com.google.analytics.tracking.android.u analytics;
    com.google.analytics.tracking.android.ak tracker;

    private Tracker() {
    }

    /**
     * The instance is created on first access of this holder, and class initialization guarantees
     * that happens only once, even across threads.
     */
    static final class InstanceHolder {
        public static final Tracker instance = new Tracker();
    }

    public static Tracker getInstance() {
        return InstanceHolder.instance;
    }

    public static boolean isTrackingActive() {
        return trackingActive;
    }

    public static boolean isSendingAllowed() {
        return sendingAllowed;
    }

    public final void sendEvent(String category, String action, String label, Long value) {
        // Returns silently instead of queuing, so events sent before setup are lost.
        if ((tracker == null) || (!trackingActive)) {
            return;
        }
        // Only null is replaced; an empty label is sent as it is.
        if (label == null) {
            label = "com.mivorio.dev335074.app379080";
        }
        tracker.a(com.google.analytics.tracking.android.z.a(category, action, label, value).a());
    }
}
