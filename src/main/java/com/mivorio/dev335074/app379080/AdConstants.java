/*
 * Constants for interstitial type codes: 0 means interstitials are off, and 1 is the type used by
 * default.
 */
package com.mivorio.dev335074.app379080;

/**
 * Interstitial types reported by the interstitial helpers.
 */
public final class AdConstants {
    public static final int TYPE_DISABLED = 0;
    public static final int DEFAULT_INTERSTITIAL_TYPE = 1;

    private AdConstants() {
    }
}
