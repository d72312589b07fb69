/*
 * Routes screen views, events and activity lifecycle calls to up to three tracking paths, each
 * gated by a static flag: analyticsEnabled (on by default) uses the object that l.a returns for a
 * context, easyTrackerEnabled uses the Tracker singleton, and adMobEnabled only forces the
 * AdMobTracker singleton to be created. The user's choice is kept under the "enable_analytics" key
 * in the default shared preferences. initialize must run first, because sendScreenName and
 * sendEvent do nothing while appContext is null. onActivityStart and onActivityStop should be
 * called in pairs, since they raise and lower the counter b on that object.
 */
package com.mivorio.dev335074.app379080;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Controls Google Analytics, AdMob specific events, event logging and common methods.
 */
public final class Analytics {
    /**
     * Set by initialize to the context exactly as passed, not its application context; while it is
     * null the send methods skip their work.
     */
    private static Context appContext;
    private static boolean analyticsEnabled = true;
    private static boolean easyTrackerEnabled;
    private static boolean adMobEnabled;

    /**
     * Reads "enable_analytics" and falls back to true when the key was never written, so a fresh
     * install counts as enabled; a null context or null preferences give false instead.
     */
    static boolean isTrackingEnabled(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(context);

            if (sharedPreferences != null) {
                return sharedPreferences.getBoolean("enable_analytics", true);
            }
        }

        return false;
    }

    /**
     * True if any one of the three flags is set, which with the defaults is always the case
     * because analyticsEnabled starts as true.
     */
    static boolean isAnalyticsEnabled() {
        return analyticsEnabled || easyTrackerEnabled || adMobEnabled;
    }

    static void clearTrackingPreference(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(context);

            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("enable_analytics", false);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a following isTrackingEnabled already sees false.
                editor.apply();
            }
        }
    }

    static void initialize(Context context) {
        appContext = context;

        if (easyTrackerEnabled) {
            Tracker appTracker = Tracker.getInstance();
            // Must be read before the assignment below fills appContext; otherwise the one-time
            // block further down could never run.
            boolean firstInit = appTracker.appContext == null;
            // With a null context or inactive tracking the singleton's fields keep whatever they
            // held before, so the one-time block is skipped while tracker stays null and will be
            // tried again on the next call.
            if (context != null && Tracker.isTrackingActive()) {
                appTracker.appContext = context.getApplicationContext();
                appTracker.analytics = com.google.analytics.tracking.android.u.a(context);
                appTracker.tracker = appTracker.analytics.a("", "");
                // These measurement-protocol fields are stored on the tracker so they go out with
                // the hits it sends later.
                appTracker.tracker.a("&aip", "1");
                appTracker.tracker.a("&av", "5.3.14");
            }
            // Runs at most once per process in the normal case: once appContext is filled, later
            // calls see firstInit as false.
            if (firstInit && appTracker.tracker != null) {
                // Mirror the current opt-out state into the preferences
                boolean optedOut = com.google.analytics.tracking.android.u.a(appTracker.appContext).c();
                Context trackerContext = appTracker.appContext;
                boolean analyticsOn = !optedOut;
                if (trackerContext != null) {
                    SharedPreferences sharedPreferences = android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(trackerContext);
                    if (sharedPreferences != null) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("enable_analytics", analyticsOn);
                        // commit writes synchronously on the calling thread, unlike the apply used
                        // in clearTrackingPreference.
                        editor.commit();
                    }
                }
                com.google.analytics.tracking.android.q.a().a(300);
                // The current default handler is passed into the new one, and the firstInit guard
                // keeps repeated initialize calls from wrapping it again.
                Thread.setDefaultUncaughtExceptionHandler(new com.google.analytics.tracking.android.n(appTracker.tracker,
                        com.google.analytics.tracking.android.q.a(), Thread.getDefaultUncaughtExceptionHandler(),
                        appTracker.appContext));
            }
        }

        if (adMobEnabled) {
            // Reading the holder field is enough to make the singleton get created.
            AdMobTracker adMobTracker = AdMobTracker.InstanceHolder.instance;
        }
    }

    static void sendScreenName(String name) {
        if (analyticsEnabled && appContext != null) {
            // The "&cd" value is set before the hit is built, so sendScreenName("Settings") sends
            // its hit with "&cd" already holding "Settings".
            com.google.analytics.tracking.android.ak gaTracker = com.google.analytics.tracking.android.l.a(appContext);
            gaTracker.a("&cd", name);
            gaTracker.a(com.google.analytics.tracking.android.z.b().a());
        }
    }

    static void sendEvent(String category, String action) {
        if (analyticsEnabled && appContext != null) {
            // Label and value are passed as null, so only category and action are filled in.
            com.google.analytics.tracking.android.l.a(appContext)
                    .a(com.google.analytics.tracking.android.z.a(category, action, null, null).a());
        }
    }

    /**
     * Each enabled path is handled in turn; containerName is used only by the Tracker path.
     */
    static void onActivityStart(Activity activity, String containerName) {
        if (analyticsEnabled) {
            com.google.analytics.tracking.android.l easyTracker = com.google.analytics.tracking.android.l.a(activity);
            com.google.analytics.tracking.android.t.a()
                    .a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_START);
            easyTracker.a();
            // k is set only when j is false, b is zero, and c is either zero or positive with
            // g.a() above d + c; a negative c never sets it. Example: c = 30, d = 1000 (the g.a()
            // value stored by the last onActivityStop) and g.a() = 1031 gives 1031 > 1030, so k
            // becomes true.
            if (!easyTracker.j && easyTracker.b == 0 && !(easyTracker.c != 0L
                    && (easyTracker.c <= 0L || easyTracker.g.a() <= easyTracker.d + easyTracker.c))) {
                easyTracker.k = true;
            }
            easyTracker.j = true;
            // onActivityStop lowers b again, so b counts starts that have no matching stop yet.
            easyTracker.b++;
            if (easyTracker.a_5) {
                Map<String, String> hit = new HashMap<>();
                hit.put("&t", "appview");
                com.google.analytics.tracking.android.t.a().a(true);
                String canonicalName = activity.getClass().getCanonicalName();
                String screenName;
                // e caches the resolved name per canonical class name, so f.a is asked only once
                // per activity class; when f.a returns null the canonical name itself is cached
                // and used.
                if (easyTracker.e.containsKey(canonicalName)) {
                    screenName = easyTracker.e.get(canonicalName);
                } else {
                    screenName = easyTracker.f.a(canonicalName);
                    if (screenName == null) {
                        screenName = canonicalName;
                    }
                    easyTracker.e.put(canonicalName, screenName);
                }
                easyTracker.a("&cd", screenName);
                easyTracker.a(hit);
                com.google.analytics.tracking.android.t.a().a(false);
            }
        }

        if (easyTrackerEnabled) {
            Tracker appTracker = Tracker.getInstance();
            // Sends only while isSendingAllowed is false, tracker is set and tracking is active.
            if (!Tracker.isSendingAllowed() && appTracker.tracker != null && Tracker.isTrackingActive()
                    && !Tracker.isSendingAllowed()) {
                appTracker.tracker.a("&cd", containerName);
                appTracker.tracker.a(com.google.analytics.tracking.android.z.b().a());
            }
        }

        if (adMobEnabled) {
            AdMobTracker adMobTracker = AdMobTracker.InstanceHolder.instance;
        }
    }

    static void onActivityStop(Activity activity) {
        if (analyticsEnabled) {
            com.google.analytics.tracking.android.l easyTracker = com.google.analytics.tracking.android.l.a(activity);
            com.google.analytics.tracking.android.t.a()
                    .a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_STOP);
            easyTracker.b--;
            // The clamp keeps extra stop calls from driving the counter below zero: b = 0 becomes
            // -1 and then 0 again.
            easyTracker.b = Math.max(0, easyTracker.b);
            easyTracker.d = easyTracker.g.a();
            // Only the last stop schedules work: a new Timer is created each time and runs a fresh
            // task of inner class a once after 1000 ms.
            if (easyTracker.b == 0) {
                easyTracker.a();
                easyTracker.i = easyTracker.new a();
                easyTracker.h = new Timer("waitForActivityStart");
                easyTracker.h.schedule(easyTracker.i, 1000L);
            }
        }

        if (easyTrackerEnabled) {
            Tracker appTracker = Tracker.getInstance();
            if (!Tracker.isSendingAllowed()) {
                // The empty label is not null, so Tracker.sendEvent keeps it and does not
                // substitute its default label.
                appTracker.sendEvent("", "", "", Long.valueOf(0L));
            }
        }

        if (adMobEnabled) {
            AdMobTracker adMobTracker = AdMobTracker.InstanceHolder.instance;
        }
    }

    static void onAdReceived() {
        logAdEvent("AdMob", "Received");
    }

    static void onAdFailed() {
        logAdEvent("AdMob", "Failed (Nothing Received)");
    }

    static void onAdClicked() {
        logAdEvent("AdMob", "Clicked");
    }

    /**
     * Does nothing when all three flags are off; otherwise it passes true to u.a(context).a.
     */
    static void disableTracking(Context context) {
        if (isAnalyticsEnabled()) {
            com.google.analytics.tracking.android.u.a(context).a(true);
        }
    }

    static void toggleTracking(Context context) {
        if (isAnalyticsEnabled()) {
            boolean trackingEnabled = isTrackingEnabled(context);
            // Passes the negation of the stored preference, so "enable_analytics" true leads to
            // a(false); the preference itself is not changed here.
            com.google.analytics.tracking.android.u.a(context).a(!trackingEnabled);
        }
    }

    /**
     * The optOut value reaches u.a(context) unconditionally, but because of the else-if only the
     * Tracker branch runs when both easyTrackerEnabled and adMobEnabled are set.
     */
    static void handlePreferenceChange(Context context, boolean optOut) {
        com.google.analytics.tracking.android.u.a(context).a(optOut);

        if (easyTrackerEnabled) {
            if (optOut) {
                logAdEvent("Analytics", "Disabled in Prefs");
                com.google.analytics.tracking.android.q.a().c();
            }

            Tracker appTracker = Tracker.getInstance();
            // analytics is still null until initialize has run with tracking active, hence the
            // check.
            if (appTracker.analytics != null) {
                appTracker.analytics.a(optOut);
            }

            if (!optOut) {
                logAdEvent("Analytics", "Enabled in Prefs");
                return;
            }
        } else if (adMobEnabled) {
            if (optOut) {
                logAdEvent("Analytics", "Disabled in Prefs");
                com.google.analytics.tracking.android.q.a().c();
            }

            AdMobTracker adMobTracker = AdMobTracker.InstanceHolder.instance;

            if (!optOut) {
                logAdEvent("Analytics", "Enabled in Prefs");
            }
        }
    }

    /**
     * Sends one event down every path in order: the per-context send, the Tracker send, then the
     * singleton touch, each one gated by its own flag.
     */
    private static void logAdEvent(String category, String event) {
        sendEvent(category, event);

        sendTrackerEvent(category, event);

        initStub();
    }

    /**
     * Send an event to easy tracker if easy tracker is active
     *
     * @param category String
     * @param event    String
     */
    static void sendTrackerEvent(String category, String event) {
        if (easyTrackerEnabled) {
            // A null label passed here is replaced inside Tracker.sendEvent by the package-name
            // string.
            if (!Tracker.isSendingAllowed()) {
                Tracker.getInstance().sendEvent(category, event, null, null);
            }
        }
    }

    static void initStub() {
        if (adMobEnabled) {
            // Touches the singleton so that it gets initialized
            AdMobTracker adMobTracker = AdMobTracker.InstanceHolder.instance;
        }
    }
}
