// Stand-in for Google Analytics v3 (outside code): no network, the hits stay in memory.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for Google Analytics v3's EasyTracker under the name the app calls, with the fields
 * the app's activity start/stop code reads and writes itself.
 */
public class l extends ak {
    private static l instance;
    private static Context instanceApp;

    /** Activities started and not yet stopped. */
    public int b;
    /** Session timeout in milliseconds. */
    public long c = 30000L;
    /** Time of the last activity stop. */
    public long d;
    /** Screen names resolved so far, by canonical class name. */
    public final Map<String, String> e = new HashMap<String, String>();
    public final ScreenNames f;
    public final Clock g = new Clock();
    public Timer h;
    public TimerTask i;
    /** In the foreground. */
    public boolean j;
    /** A new session starts with the next hit. */
    public boolean k;
    /** Automatic activity tracking. */
    public boolean a_5 = true;

    private l(Context app) {
        // No tracking id or settings are read from the app's resources here, unlike Google
        // Analytics v3's EasyTracker.
        super(u.a(app));
        f = new ScreenNames(app);
    }

    /** One instance per application. */
    public static synchronized l a(Context context) {
        Context app = context.getApplicationContext();
        // Google Analytics v3 keeps its first instance, but here a call from another application
        // context replaces it.
        if (instance == null || instanceApp != app) {
            instance = new l(app);
            instanceApp = app;
        }
        return instance;
    }

    /** Cancels a pending "left the foreground" timer. */
    public void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
    }

    /** Run when no activity was started within the wait after the last stop. */
    public class a extends TimerTask {
        @Override
        public void run() {
            j = false;
        }
    }

    /** Resolves a screen name from a string resource named by the key; null if there is none. */
    public static final class ScreenNames {
        private final Context context;

        ScreenNames(Context context) {
            this.context = context;
        }

        public String a(String key) {
            int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
            return id == 0 ? null : context.getString(id);
        }
    }

    public static final class Clock {
        public long a() {
            return System.currentTimeMillis();
        }
    }
}
