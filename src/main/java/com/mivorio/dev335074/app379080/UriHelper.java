/*
 * Holds static checks on a link's scheme and text-only helpers that turn a URI into a dial URI or
 * readable message text. Nothing here starts a screen; the methods only classify or reformat the
 * URI they are given.
 */
package com.mivorio.dev335074.app379080;

import android.net.Uri;

/**
 * What a link is, and how it is shown in messages.
 */
public final class UriHelper {
    private UriHelper() {}

    /**
     * True for the app's own links, those of the "mivorio" scheme.
     */
    public static boolean isAppLink(Uri uri) {
        // The comparison is case-sensitive, unlike isWebUri, so only the exact lower-case scheme
        // counts. A URI without a scheme gives false.
        return "mivorio".equals(uri.getScheme());
    }

    /**
     * True for what a web page screen keeps in its WebView: http and https pages and the pages
     * shipped under file:///android_asset/.
     */
    public static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        // The asset case is a plain prefix test on the whole string, so a file URI outside that
        // folder gives false.
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || uri.toString().startsWith("file:///android_asset/");
    }

    /**
     * The tel: URI of a phone link for ACTION_DIAL, its number written out afresh (decoded, then
     * encoded as a tel: URI needs, so '#' and '*' reach the dialer).
     */
    public static Uri toDialUri(Uri uri) {
        // The scheme-specific part comes back decoded, and fromParts encodes it again. The
        // original scheme is dropped, so any phone link yields a tel: URI.
        return Uri.fromParts("tel", uri.getSchemeSpecificPart(), null);
    }

    /**
     * The link as a person reads it, e.g. "mivorio://open/Sport News" for
     * mivorio://open/Sport%20News.
     */
    public static String toDisplayString(Uri uri) {
        return formatDisplayString(uri.toString());
    }

    /**
     * Readable text for a message: %-escapes decoded and surrounding blanks dropped.
     */
    public static String formatDisplayString(String text) {
        // Uri.decode turns %XX sequences back into characters. For example, " a%20b " becomes "a
        // b" once the outer blanks are trimmed.
        return Uri.decode(text).trim();
    }
}
