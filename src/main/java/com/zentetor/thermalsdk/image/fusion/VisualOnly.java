package com.zentetor.thermalsdk.image.fusion;

/**
 * Attributes of the visual-only fusion mode; created by the native side.
 */
public final class VisualOnly {
    private VisualOnly() {
    }
}
