package com.zentetor.thermalsdk.image.measurements;

/**
 * Identifies a measurement on the native side; created by the native side.
 */
public final class Guid {
    private Guid() {
    }
}
