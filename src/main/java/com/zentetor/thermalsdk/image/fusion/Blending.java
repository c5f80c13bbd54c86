package com.zentetor.thermalsdk.image.fusion;

/**
 * Attributes of the blending fusion mode; created by the native side.
 */
public final class Blending {
    private Blending() {
    }
}
