package com.zentetor.thermalsdk.image.playback;

/**
 * Listener of a thermal sequence player.
 */
public interface ThermalSequencePlayerCallback {
}
