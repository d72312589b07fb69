// Stand-in for Google Analytics v3 (outside code): no network, the hits stay in memory.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's GoogleAnalytics under the name the app calls. Nothing goes
 * over the network: every hit a tracker of this app sends while it is not opted out is kept in
 * {@link #hits}.
 */
public class u {
    private static u instance;
    private static Context instanceApp;

    /** The hits sent by this app's trackers, oldest first. */
    public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private boolean appOptOut;

    private u() {
    }

    /** One instance per application. */
    public static synchronized u a(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instanceApp != app) {
            instance = new u();
            instanceApp = app;
        }
        return instance;
    }

    /** A new tracker that sends to this instance. */
    public ak a(String trackingName, String trackingId) {
        // Both arguments are ignored, so hits carry no tracking id, unlike Google Analytics v3.
        return new ak(this);
    }

    /** The app opt-out. */
    public boolean c() {
        return appOptOut;
    }

    public void a(boolean optOut) {
        appOptOut = optOut;
    }
}
