// Stand-in for Google Analytics v3 (outside code): no network, the hits stay in memory.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's MapBuilder under the name the app calls: builds the fields of
 * one hit. Null values are left out.
 */
public class z {
    private final Map<String, String> fields = new HashMap<String, String>();

    private z set(String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
        return this;
    }

    /** An event hit. */
    public static z a(String category, String action, String label, Long value) {
        return new z().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label)
                .set("&ev", value == null ? null : value.toString());
    }

    /** An app view hit. */
    public static z b() {
        return new z().set("&t", "appview");
    }

    public Map<String, String> a() {
        return new HashMap<String, String>(fields);
    }
}
