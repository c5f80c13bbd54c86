package com.zentetor.thermalsdk.image.fusion;

/**
 * Attributes of the picture-in-picture fusion mode; created by the native side.
 */
public final class PictureInPicture {
    private PictureInPicture() {
    }
}
