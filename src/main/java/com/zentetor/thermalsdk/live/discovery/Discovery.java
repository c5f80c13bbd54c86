package com.zentetor.thermalsdk.live.discovery;

/**
 * Marker for the camera discovery entry point.
 */
public interface Discovery {
}
