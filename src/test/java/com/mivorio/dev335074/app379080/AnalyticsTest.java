/*
 * Robolectric tests that check analytics through the recorded hits. They cover a screen's start
 * and stop, a sent event, opting out and back in, the default tracking preference, and an ad
 * layout that stays empty. Hits are maps read from the list reached through u.a, keyed by
 * parameter names that start with "&".
 */
package com.mivorio.dev335074.app379080;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.analytics.tracking.android.l;
import com.google.analytics.tracking.android.u;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void openingAndLeavingAScreenRecordsAnAppViewAndTheActiveCountReturnsToZero() {
        ActivityController<Website225312> controller = Robolectric.buildActivity(Website225312.class).setup();
        Website225312 screen = controller.get();
        l easyTracker = l.a(screen);

        // After setup, l.a(screen).b is expected to be 1 while the screen is started, and back to
        // 0 after pause and stop.
        assertEquals(1, easyTracker.b);
        assertTrue(hasAppViewOfWebsite225312(u.a(screen).hits));

        controller.pause().stop();
        assertEquals(0, easyTracker.b);
    }

    @Test
    public void sendEventRecordsTheEvent() {
        Application app = RuntimeEnvironment.getApplication();
        Analytics.initialize(app);

        Analytics.sendEvent("AdMob", "Clicked");

        List<Map<String, String>> hits = u.a(app).hits;
        Map<String, String> last = hits.get(hits.size() - 1);
        // "&t" holds the hit type, and the event's two arguments appear under "&ec" and "&ea" in
        // the order they were passed.
        assertEquals("event", last.get("&t"));
        assertEquals("AdMob", last.get("&ec"));
        assertEquals("Clicked", last.get("&ea"));
    }

    @Test
    public void whileOptedOutNoHitIsKeptAndOnceLiftedHitsAreKeptAgain() {
        Application app = RuntimeEnvironment.getApplication();
        List<Map<String, String>> hits = u.a(app).hits;

        // The hits list is fetched before opting out, and the test relies on it showing later
        // hits. It must stay empty through a whole open-and-event sequence.
        Analytics.disableTracking(app);
        openAWebsiteScreenFromHomeAndSendAnEvent();
        assertTrue(hits.isEmpty());

        // handlePreferenceChange with false is what this test uses to lift the opt-out; the same
        // sequence must then record hits again.
        Analytics.handlePreferenceChange(app, false);
        openAWebsiteScreenFromHomeAndSendAnEvent();
        assertTrue(hasAppViewOfWebsite225312(hits));
        // The helper's event is sent last, so the final hit carries its category.
        assertEquals("Garden", hits.get(hits.size() - 1).get("&ec"));
    }

    private static boolean hasAppViewOfWebsite225312(List<Map<String, String>> hits) {
        for (Map<String, String> hit : hits) {
            // For a top-level class the canonical name equals the full class name, so this looks
            // for an appview hit that names Website225312.
            if ("appview".equals(hit.get("&t")) && Website225312.class.getCanonicalName().equals(hit.get("&cd"))) {
                return true;
            }
        }
        return false;
    }

    private static void openAWebsiteScreenFromHomeAndSendAnEvent() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.list);
        // Clicks list position 11, then builds the screen from the intent that click started, so
        // it opens as it would from the home screen.
        shadowOf(list).performItemClick(11);
        Intent opened = shadowOf(home).getNextStartedActivity();
        Robolectric.buildActivity(Website225312.class, opened).setup();
        Analytics.sendEvent("Garden", "WhileOptedOut");
    }

    @Test
    public void trackingIsOnUntilTheEnableAnalyticsPreferenceIsFalse() {
        Application app = RuntimeEnvironment.getApplication();
        // With no preference written, tracking reads as enabled.
        assertTrue(Analytics.isTrackingEnabled(app));

        Analytics.clearTrackingPreference(app);

        assertFalse(Analytics.isTrackingEnabled(app));
    }

    @Test
    public void aScreensContentAdLayoutStaysEmpty() {
        Rss58404 screen = Robolectric.buildActivity(Rss58404.class).setup().get();
        // Running the main looper's queue lets the posted onDelayedAdLoad call run before the ad
        // layout is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout adLayout = (LinearLayout) screen.findViewById(R.id.contentAdLayout);
        assertEquals(0, adLayout.getChildCount());
    }
}
