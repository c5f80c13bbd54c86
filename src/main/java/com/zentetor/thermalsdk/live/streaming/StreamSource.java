package com.zentetor.thermalsdk.live.streaming;

/**
 * Marker for a source of frames.
 */
public interface StreamSource {
}
