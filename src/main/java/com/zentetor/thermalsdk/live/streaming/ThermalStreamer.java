/*
 * Wraps a native thermal streamer built from a Stream and exposes the rendered image, the scale
 * image, the scale range and the auto-scale and render-scale settings. Before delegating to a
 * native method, each public accessor checks that this streamer's handle is non-zero and that the
 * associated stream is valid, and throws IllegalStateException otherwise. close and finalize
 * release the native streamer and zero the handle, so any accessor called after close throws.
 */
package com.zentetor.thermalsdk.live.streaming;

import com.zentetor.thermalsdk.image.Colorizer;
import com.zentetor.thermalsdk.image.ImageBuffer;
import com.zentetor.thermalsdk.image.JavaImageBuffer;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.ThermalValue;
import com.zentetor.thermalsdk.utils.Consumer;

/**
 * Performs thermal computations and creates thermal images from thermal stream data.
 */
public class ThermalStreamer extends Streamer implements Colorizer {

    /**
     * Native handle returned by initNative. A value of 0 means no native streamer exists or it has
     * already been released.
     */
    private long cppStreamerPtr;

    public ThermalStreamer(Stream stream) {
        super(stream);
        // If initNative returns 0, the object is still constructed, but every checked accessor
        // will throw.
        cppStreamerPtr = initNative(stream);
    }

    /**
     * The call name only labels the exception message, so a closed streamer and an invalid stream
     * can be told apart.
     */
    private void assertValidNativeInstances(String call) {
        if (cppStreamerPtr == 0) {
            throw new IllegalStateException("Invalid reference to native thermal streamer when calling " + call);
        }
        if (!associatedStream.isValid()) {
            throw new IllegalStateException("Invalid reference to associated stream when calling " + call);
        }
    }

    /**
     * Repeated calls are harmless: after the first call the handle is 0, so nativeClose runs at
     * most once per streamer.
     */
    private void destroyNativeThermalStreamer() {
        if (cppStreamerPtr != 0)
            nativeClose();
        cppStreamerPtr = 0;
    }

    @Override
    public void close() {
        destroyNativeThermalStreamer();
    }

    /**
     * An object that was never closed still reaches nativeClose here, and the finally block
     * ensures super.finalize runs even if the native release throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            destroyNativeThermalStreamer();
        } finally {
            super.finalize();
        }
    }

    /**
     * Returns the current rendered thermal image.
     */
    @Override
    public ImageBuffer getImage() {
        assertValidNativeInstances("ThermalStreamer.getImage()");
        return nativeGetImage();
    }

    /**
     * Use the thermal image directly.
     */
    public void withThermalImage(Consumer<ThermalImage> handler) {
        assertValidNativeInstances("ThermalStreamer.withImage()");
        // The handler is handed to native code together with this instance's thermal image.
        nativeWithThermalImage(handler);
    }

    /**
     * @return the scale (or legend) portion of the rendered image.
     */
    @Override
    public ImageBuffer getScaleImage() {
        assertValidNativeInstances("ThermalStreamer.getScaleImage");
        return getScaleImageNative();
    }

    @Override
    public ThermalValue getScaleRangeMax() {
        assertValidNativeInstances("ThermalStreamer.getScaleRangeMax");
        return getScaleRangeMaxNative();
    }

    @Override
    public ThermalValue getScaleRangeMin() {
        assertValidNativeInstances("ThermalStreamer.getScaleRangeMin");
        return getScaleRangeMinNative();
    }

    @Override
    public void setAutoScale(boolean autoScale) {
        assertValidNativeInstances("ThermalStreamer.setAutoScale");
        // Like the other setters, this changes native state only after the handle check passes, so
        // nothing changes on a closed streamer.
        setAutoScaleNative(autoScale);
    }

    @Override
    public boolean isAutoScale() {
        assertValidNativeInstances("ThermalStreamer.isAutoScale");
        return isAutoScaleNative();
    }

    @Override
    public boolean isRenderScale() {
        assertValidNativeInstances("ThermalStreamer.isRenderScale");
        return isRenderScaleNative();
    }

    @Override
    public void setRenderScale(boolean renderScale) {
        assertValidNativeInstances("ThermalStreamer.setRenderScale");
        setRenderScaleNative(renderScale);
    }

    /**
     * Recalculates and updates the image with the current thermal information.
     */
    @Override
    public void update() {
        // Native state is refreshed in place, so images fetched afterwards reflect the update.
        assertValidNativeInstances("ThermalStreamer.update()");
        nativeUpdate();
    }

    private native long initNative(Stream stream);

    private native void setAutoScaleNative(boolean autoScale);

    private native boolean isAutoScaleNative();

    private native boolean isRenderScaleNative();

    private native void setRenderScaleNative(boolean renderScale);

    private native JavaImageBuffer getScaleImageNative();

    private native ThermalValue getScaleRangeMinNative();

    private native ThermalValue getScaleRangeMaxNative();

    private native void nativeClose();

    private native JavaImageBuffer nativeGetImage();

    private native void nativeWithThermalImage(Consumer<ThermalImage> handler);

    private native void nativeUpdate();


}
