package com.zentetor.thermalsdk.image.fusion;

/**
 * Modes of fusing the thermal and the visual image.
 */
public enum FusionMode {
}
