package com.zentetor.thermalsdk.image;

/**
 * Colour modes of a fused image.
 */
public enum ColorMode {
}
