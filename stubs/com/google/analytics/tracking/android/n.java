// Stand-in for Google Analytics v3 (outside code): no network, the hits stay in memory.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's ExceptionReporter under the name the app calls: sends an
 * exception hit for an uncaught exception, dispatches, then hands the exception on to the handler
 * that was installed before.
 */
public class n implements Thread.UncaughtExceptionHandler {
    private final ak tracker;
    private final q serviceManager;
    private final Thread.UncaughtExceptionHandler originalHandler;

    public n(ak tracker, q serviceManager, Thread.UncaughtExceptionHandler originalHandler, Context context) {
        // The context is ignored here, while Google Analytics v3 uses it for the parser that
        // builds its exception description.
        this.tracker = tracker;
        this.serviceManager = serviceManager;
        this.originalHandler = originalHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "exception");
        hit.put("&exd", throwable.getClass().getSimpleName() + " (@" + thread.getName() + ")");
        hit.put("&exf", "1");
        tracker.a(hit);
        serviceManager.c();
        if (originalHandler != null) {
            originalHandler.uncaughtException(thread, throwable);
        }
    }
}
