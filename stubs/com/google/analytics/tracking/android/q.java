// Stand-in for Google Analytics v3 (outside code): no network, the hits stay in memory.
package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics v3's GAServiceManager under the name the app calls. Hits are kept
 * where they are sent (see {@link u}), so there is nothing to send out on a dispatch.
 */
public class q {
    private static final q instance = new q();

    /** Seconds between dispatches. */
    private int dispatchPeriod = 1800;

    private q() {
    }

    public static q a() {
        return instance;
    }

    /** Sets the dispatch period in seconds. */
    public void a(int seconds) {
        // The period is only stored, while Google Analytics v3 reschedules its periodic dispatch
        // with it.
        dispatchPeriod = seconds;
    }

    /** Dispatches now. */
    public void c() {
    }
}
