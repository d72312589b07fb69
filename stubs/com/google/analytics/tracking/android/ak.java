// Stand-in for Google Analytics v3 (outside code): no network, the hits stay in memory.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's Tracker under the name the app calls. A sent hit is the
 * tracker's set fields overlaid with the hit's own fields, kept in the owning {@link u} unless
 * it is opted out.
 */
public class ak {
    private final u analytics;
    private final Map<String, String> fields = new HashMap<String, String>();

    ak(u analytics) {
        this.analytics = analytics;
    }

    /** Sets a field sent with every later hit. */
    public void a(String key, String value) {
        fields.put(key, value);
    }

    /** Sends a hit; while the app is opted out, the hit is dropped. */
    public void a(Map<String, String> params) {
        if (analytics.c()) {
            return;
        }
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        analytics.hits.add(hit);
    }
}
