/*
 * Keeps a single AdMobTracker: the private constructor leaves InstanceHolder.instance as the only
 * one, built by the JVM's thread-safe class initialisation.
 */
package com.mivorio.dev335074.app379080;

/**
 * Singleton via the holder idiom, like Tracker: created when InstanceHolder is first touched.
 */
public final class AdMobTracker {
    private AdMobTracker() {
    }

    static final class InstanceHolder {
        public static final AdMobTracker instance = new AdMobTracker();
    }
}
