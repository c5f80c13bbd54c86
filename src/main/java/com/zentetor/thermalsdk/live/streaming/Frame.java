/*
 * Holds a frame's data buffer and always reports its type as VISUAL.
 */
package com.zentetor.thermalsdk.live.streaming;

import java.nio.Buffer;

class Frame {
    private Buffer data;

    public Buffer getData() {
        return data;
    }

    public FrameType getType() {
        return FrameType.VISUAL;
    }

    public Frame() {
    }
}
