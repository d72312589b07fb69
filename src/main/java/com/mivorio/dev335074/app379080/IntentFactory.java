/*
 * Holds helpers that prepare a link's URI before it is handed to another app.
 */
package com.mivorio.dev335074.app379080;

import android.net.Uri;

/**
 * The URIs that a link hands to another app.
 */
public final class IntentFactory {
    private IntentFactory() {}

    /**
     * The URI that the app started for a link gets. The callers pass a number with it (5432,
     * 5418, 5383) that nothing reads; the URI goes on as it is.
     */
    public static Uri prepareUri(Uri uri, int code) {
        // The same Uri object is returned, so callers get back exactly what they passed.
        return uri;
    }

    /**
     * The URI handed to another app: the same link with its scheme in lower case, as intent
     * filters match schemes case-sensitively (HTTPS://x becomes https://x).
     */
    public static Uri toExternalUri(Uri uri) {
        return uri.normalizeScheme();
    }
}
