package com.zentetor.thermalsdk.image;

/**
 * Flags of what triggered the taking of an image.
 */
public enum TriggerFlags {
}
