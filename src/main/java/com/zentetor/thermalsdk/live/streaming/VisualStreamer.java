/*
 * Wraps a native visual streamer built from a Stream and exposes its latest image and an update
 * call. Both accessors first check that the native handle is non-zero and the associated stream is
 * valid, and throw IllegalStateException otherwise. close and finalize release the native streamer
 * once and zero the handle.
 */
package com.zentetor.thermalsdk.live.streaming;

import com.zentetor.thermalsdk.image.ImageBuffer;
import com.zentetor.thermalsdk.image.JavaImageBuffer;

/**
 * Creates visual images from visual stream data.
 */
public class VisualStreamer extends Streamer {

    /**
     * Native handle from initNative. A value of 0 means it was never created or has been released.
     */
    private long cppStreamerPtr;

    public VisualStreamer(Stream stream) {
        super(stream);
        cppStreamerPtr = initNative(stream);
    }

    private void assertValidNativeInstances(String call) {
        if (cppStreamerPtr == 0) {
            throw new IllegalStateException("Invalid reference to native VisualStreamer when calling " + call);
        }
        if (!associatedStream.isValid()) {
            throw new IllegalStateException("Invalid reference to associated stream when calling " + call);
        }
    }

    /**
     * Zeroing the handle after nativeClose makes later close or finalize calls skip the native
     * release and makes accessors throw.
     */
    private void destroyNativeVisualStreamer() {
        if (cppStreamerPtr != 0)
            nativeClose();
        cppStreamerPtr = 0;
    }

    @Override
    public void close() {
        destroyNativeVisualStreamer();
    }

    /**
     * Releases native resources for streamers that were never closed, and the finally block still
     * runs super.finalize if that release throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            destroyNativeVisualStreamer();
        } finally {
            super.finalize();
        }
    }

    /**
     * @return An ImageBuffer containing the latest visual image.
     */
    @Override
    public ImageBuffer getImage() {
        assertValidNativeInstances("VisualStreamer.getImage()");
        return nativeGetImage();
    }

    /**
     * Recalculates and updates the image with the current visual information.
     */
    @Override
    public void update() {
        assertValidNativeInstances("VisualStreamer.update()");
        nativeUpdate();
    }

    private native long initNative(Stream stream);

    private native void nativeClose();

    private native JavaImageBuffer nativeGetImage();

    private native void nativeUpdate();

}
