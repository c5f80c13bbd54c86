package com.zentetor.thermalsdk.live;

/**
 * The family of a camera.
 */
public enum CameraType {
    GENERIC,
    FLIR_ONE
}
