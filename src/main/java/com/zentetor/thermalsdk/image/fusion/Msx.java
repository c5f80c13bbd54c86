package com.zentetor.thermalsdk.image.fusion;

/**
 * Attributes of the MSX fusion mode; created by the native side.
 */
public final class Msx {
    private Msx() {
    }
}
