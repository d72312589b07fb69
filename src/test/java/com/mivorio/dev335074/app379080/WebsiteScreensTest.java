/*
 * Checks the eight website screens, each of which wraps a WebView loaded from its own asset
 * folder. Tests reach the screen's WebViewClient through the WebView shadow and call its callbacks
 * directly: link taps through shouldOverrideUrlLoading, as well as page starts, load errors and
 * renderer loss. They then read the last loaded URL, started activities, toasts and dialogs. Links
 * with tel, sms, mailto, geo, market, vnd.youtube or the app's own scheme must be handed to other
 * apps, or must show a toast when no app takes them.
 */
package com.mivorio.dev335074.app379080;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The website screens as a new user tries them: each opens its shipped page, and the links on a
 * page go to the apps they belong to.
 */
@RunWith(RobolectricTestRunner.class)
public class WebsiteScreensTest {

    /**
     * Every screen here is expected to load its start page from an asset folder named after the
     * class.
     */
    private static final Class<?>[] SCREENS = {
            Website225312.class, Website225313.class, Website228234.class, Website228236.class,
            Website242735.class, Website242736.class, Website242743.class, Website242745.class};

    @SuppressWarnings("unchecked")
    private static Activity start(Class<?> screen) {
        // The cast is needed because SCREENS holds Class<?>.
        return Robolectric.buildActivity((Class<Activity>) screen).setup().get();
    }

    private static WebView webView(Activity screen) {
        return (WebView) screen.findViewById(R.id.webView1);
    }

    private static WebViewClient client(Activity screen) {
        return shadowOf(webView(screen)).getWebViewClient();
    }

    /** What happens when the user taps a link to url on the page. */
    @SuppressWarnings("deprecation")
    private static boolean tap(Activity screen, String url) {
        // True means the client handled the link itself; false leaves the WebView to load it.
        return client(screen).shouldOverrideUrlLoading(webView(screen), url);
    }

    private static String lastLoaded(Activity screen) {
        return shadowOf(webView(screen)).getLastLoadedUrl();
    }

    private static void noAppTakesAnything() {
        // With this set, Robolectric's startActivity throws ActivityNotFoundException for any
        // intent that no activity resolves, as on a device missing the app.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void eachScreenOpensItsShippedStartPage() throws Exception {
        for (Class<?> screen : SCREENS) {
            Activity activity = start(screen);
            String name = screen.getSimpleName();
            assertEquals("file:///android_asset/" + name + "/index.html", lastLoaded(activity));
            // Opening the asset throws if the page is not shipped, which fails the test.
            activity.getAssets().open(name + "/index.html").close();
        }
    }

    @Test
    public void backAfterThePageRendererIsGoneLeavesTheScreenToTheSystem() {
        for (Class<?> screen : SCREENS) {
            Activity activity = start(screen);
            client(activity).onRenderProcessGone(webView(activity), null);

            // After the renderer is reported gone, the back key must still be reported as handled.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        }
    }

    @Test
    public void navigationPageExtraOpensThatPageOfTheScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Website225313.class)
                .putExtra("com.mivorio.dev335074.app379080.NAVIGATION_PAGE", "/more.html");
        Activity screen = Robolectric.buildActivity(Website225313.class, intent).setup().get();

        assertEquals("file:///android_asset/Website225313/more.html", lastLoaded(screen));
        screen.getAssets().open("Website225313/more.html").close();
    }

    @Test
    public void phoneLinkOpensTheDialer() {
        Activity screen = start(Website228234.class);

        assertTrue(tap(screen, "tel:+15555550123"));

        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        // The number stays in the scheme-specific part of the dial URI.
        assertEquals("+15555550123", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void textLinkOpensMessagingWithItsBody() {
        Activity screen = start(Website228236.class);

        // The body query is decoded and moved into the sms_body extra, while the data keeps only
        // the number.
        assertTrue(tap(screen, "sms:+15555550123?body=Hello%20there"));

        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms", sms.getData().getScheme());
        assertEquals("+15555550123", sms.getData().getSchemeSpecificPart());
        assertEquals("Hello there", sms.getStringExtra("sms_body"));
    }

    @Test
    public void mailMapStoreAndVideoLinksAreViewedInTheirApps() {
        Activity screen = start(Website242735.class);
        String[] links = {"mailto:info@example.com", "geo:0,0?q=Eiffel%20Tower",
                "market://details?id=com.mivorio.dev335074.app379080", "vnd.youtube:example"};

        // Each link must be viewed with its URI passed on unchanged.
        for (String link : links) {
            assertTrue(link, tap(screen, link));
            Intent view = shadowOf(screen).getNextStartedActivity();
            assertEquals(link, Intent.ACTION_VIEW, view.getAction());
            assertEquals(link, view.getData().toString());
        }
    }

    @Test
    public void linkThatNoAppTakesToastsItsMessage() {
        Activity screen = start(Website242736.class);
        noAppTakesAnything();
        // Each link is paired with the toast expected when nothing can take it; sms and
        // vnd.youtube both fall back to the generic message.
        Object[][] cases = {
                {"tel:5550123", R.string.dialer_not_available},
                {"sms:5550123", R.string.no_app_found_to_open_url},
                {"mailto:info@example.com", R.string.no_email_clients_configured},
                {"geo:0,0?q=Paris", R.string.no_app_found_to_open_map_location},
                {"market://details?id=x", R.string.no_app_found_to_open_market_link},
                {"vnd.youtube:example", R.string.no_app_found_to_open_url}};

        for (Object[] c : cases) {
            assertTrue((String) c[0], tap(screen, (String) c[0]));
            assertEquals((String) c[0], screen.getString((Integer) c[1]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void appLinkGoesToItsAppOrToastsReadableText() {
        Activity screen = start(Website242743.class);

        assertTrue(tap(screen, "mivorio://open/Sport%20News"));
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("mivorio://open/Sport%20News", open.getData().toString());
        // No toast is shown when an app takes the link.
        assertNull(ShadowToast.getTextOfLatestToast());

        noAppTakesAnything();
        assertTrue(tap(screen, "mivorio://open/Sport%20News"));
        // The toast shows the link with its escapes decoded.
        assertEquals("Failed to open mivorio://open/Sport News", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void failingMainPageShowsNoConnectionDialogWhoseRetryReloads() {
        Activity screen = start(Website242745.class);
        WebView view = webView(screen);
        WebViewClient client = client(screen);
        String page = "https://example.com/news";
        // Records the main page URL, which later decides whether an error counts as a failure of
        // the page itself.
        client.onPageStarted(view, page, null);

        // A picture of the page failing leaves the page alone.
        client.onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", "https://example.com/logo.png");
        assertNull(ShadowDialog.getLatestDialog());

        // An error for the main page itself replaces it with about:blank and shows the
        // no-connection dialog.
        client.onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", page);
        assertEquals("about:blank", lastLoaded(screen));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("No Internet connection", title.getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the retry button posted to the main looper before the URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, lastLoaded(screen));
    }

    @Test
    public void refreshReloadsThePageShownBeforeTheBlankOne() {
        Activity screen = start(Website225313.class);
        String page = "https://example.com/news";
        client(screen).onPageStarted(webView(screen), page, null);
        // The blank page follows a real page, so refresh must use the page before it and not
        // about:blank.
        client(screen).onPageStarted(webView(screen), "about:blank", null);

        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(R.id.refresh)));
        assertEquals(page, lastLoaded(screen));
    }

    @Test
    public void blankPageReplaysTheLastLink() {
        Activity screen = start(Website225312.class);

        tap(screen, "tel:5550123");
        shadowOf(screen).getNextStartedActivity();
        // Tapping about:blank replays the last link handled, starting the dialer again.
        assertTrue(tap(screen, "about:blank"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).getNextStartedActivity().getAction());

        // Ordinary web links return false so the WebView loads them itself, yet they still become
        // the link that is replayed.
        assertFalse(tap(screen, "https://example.com/page"));
        assertTrue(tap(screen, "about:blank"));
        assertEquals("https://example.com/page", lastLoaded(screen));
    }
}
