package com.zentetor.thermalsdk.live.streaming;

/**
 * The kind of a frame.
 */
public enum FrameType {
    VISUAL
}
