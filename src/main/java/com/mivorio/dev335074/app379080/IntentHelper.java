/*
 * Builds and sends intents that pass links to other apps: web links go out as ACTION_VIEW, sms
 * links are split into recipients and body for ACTION_SENDTO, and other app links are tried with
 * ACTION_VIEW.
 */
package com.mivorio.dev335074.app379080;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that hand a link to another app.
 */
public final class IntentHelper {
    private IntentHelper() {}

    /**
     * Opens the URL in a browser or whichever app views it. Throws ActivityNotFoundException when
     * no app takes it; callers catch it.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * The intent for an sms: or smsto: link: the recipients go to a messaging app under the link's
     * own scheme, and a body given after '?' (sms:5551234?body=Hi) goes along as the message text.
     */
    public static Intent createIntent(Uri uri, String scheme) {
        // For an opaque sms: URI this is everything after the colon, query included, still
        // percent-encoded; "sms:5551234?body=Hi%20there" gives recipients "5551234" and body "Hi
        // there".
        String recipients = uri.getEncodedSchemeSpecificPart();
        String body = null;
        int queryStart = recipients.indexOf('?');
        if (queryStart >= 0) {
            for (String parameter : recipients.substring(queryStart + 1).split("&")) {
                // Other parameters are skipped; when body appears twice, the last one wins.
                if (parameter.startsWith("body=")) {
                    body = Uri.decode(parameter.substring("body=".length()));
                }
            }
            recipients = recipients.substring(0, queryStart);
        }
        // The scheme is the link's own, sms or smsto, so the receiving app sees the form the link
        // used.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(scheme, Uri.decode(recipients), null));
        if (body != null) {
            intent.putExtra("sms_body", body);
        }
        return intent;
    }

    /**
     * Opens an app link (see UriHelper.isAppLink) with whichever app handles it; false when none
     * does.
     */
    public static boolean openUri(Context context, Uri uri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
