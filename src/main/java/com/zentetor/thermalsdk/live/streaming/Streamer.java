package com.zentetor.thermalsdk.live.streaming;

import com.zentetor.thermalsdk.image.Renderer;

/**
 * Base of the streamers that render the frames of one {@link Stream}.
 */
public abstract class Streamer implements Renderer {
    protected final Stream associatedStream;

    protected Streamer(Stream stream) {
        this.associatedStream = stream;
    }
}
