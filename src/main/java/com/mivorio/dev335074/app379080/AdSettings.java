/*
 * Holds the AdConfig values; AdLoader's two-argument overload passes DEFAULT.
 */
package com.mivorio.dev335074.app379080;

/**
 * Settings passed to AdLoader.
 */
public final class AdSettings {
    private AdSettings() {
    }

    public enum AdConfig {
        DEFAULT
    }
}
