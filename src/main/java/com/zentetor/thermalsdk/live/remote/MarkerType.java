package com.zentetor.thermalsdk.live.remote;

/**
 * The markers a remote measurement area can show.
 */
public enum MarkerType {
    COLD_SPOT,
    HOT_SPOT
}
