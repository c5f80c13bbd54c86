package com.zentetor.thermalsdk.image;

/**
 * Formats of a voice annotation.
 */
public enum VoiceAnnotationFormat {
}
