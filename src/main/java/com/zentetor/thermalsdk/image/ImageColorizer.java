package com.zentetor.thermalsdk.image;

import androidx.annotation.NonNull;

/**
 * <p>
 *     The {@link ImageColorizer} class is the implementation of the image Colorizer.
 *     It performs colorize operations on the {@link ThermalImage} given to it as a Java object.
 * </p>
 * It should be closed when it's no longer in use.
 */
public class ImageColorizer implements Colorizer {

    /**
     * The image must stay open for as long as this colorizer is used; every public call checks it
     * first.
     */
    @NonNull
    private ThermalImage mImage;
    /**
     * Zero means there is no native colorizer or it has already been released.
     * destroyNativeColorizer() resets it to zero so a later release does nothing.
     */
    private long mNativeColorizerPointer;

    /**
     * Creates an {@link ImageColorizer} instance, that performs Colorizer operations on the {@link ThermalImage} given as the parameter.
     * @param image the {@link ThermalImage} used to build the foundation of the Colorizer.
     */
    public ImageColorizer(@NonNull ThermalImage image) {
        this.mImage = image;
        // The native colorizer is built from this image, so the image is stored first.
        this.mNativeColorizerPointer = initializeNativeColorizer(this.mImage);
    }

    @Override
    public void close() {
        // Safe to call more than once; finalize() calling it again after close() is a no-op.
        destroyNativeColorizer();
    }

    @Override
    public void finalize() throws Throwable {
        try {
            destroyNativeColorizer();
        } finally {
            // In finally so the superclass finalizer still runs if the native release throws.
            super.finalize();
        }
    }

    @NonNull
    @Override
    public ImageBuffer getImage() {
        assertValidNativeInstances("ImageColorizer.getImage");
        return getImageNative();
    }

    @NonNull
    @Override
    public ImageBuffer getScaleImage() {
        assertValidNativeInstances("ImageColorizer.getScaleImage");
        return getScaleImageNative();
    }

    @NonNull
    @Override
    public ThermalValue getScaleRangeMax() {
        assertValidNativeInstances("ImageColorizer.getScaleRangeMax");
        return getScaleRangeMaxNative();
    }

    @NonNull
    @Override
    public ThermalValue getScaleRangeMin() {
        assertValidNativeInstances("ImageColorizer.getScaleRangeMin");
        return getScaleRangeMinNative();
    }

    @Override
    public boolean isAutoScale() {
        assertValidNativeInstances("ImageColorizer.isAutoScale");
        return isAutoScaleNative();
    }

    @Override
    public boolean isRenderScale() {
        assertValidNativeInstances("ImageColorizer.isRenderScale");
        return isRenderScaleNative();
    }

    @Override
    public void setAutoScale(boolean autoScale) {
        assertValidNativeInstances("ImageColorizer.setAutoScale");
        setAutoScaleNative(autoScale);
    }

    @Override
    public void setRenderScale(boolean renderScale) {
        assertValidNativeInstances("ImageColorizer.setRenderScale");
        setRenderScaleNative(renderScale);
    }

    @Override
    public void update() {
        assertValidNativeInstances("ImageColorizer.update");
        updateNative();
    }

    /**
     * Throws IllegalStateException once the wrapped image or this colorizer has been closed.
     */
    private void assertValidNativeInstances(String methodName) {
        if(mImage.isClosed() || mNativeColorizerPointer == 0) {
            throw new IllegalStateException("Invalid reference to native ThermalImage or ImageColorizer (has been closed) when calling " + methodName);
        }
    }

    /**
     * Releases the native colorizer at most once: the zero check and reset make repeated calls
     * from close() and finalize() harmless.
     */
    private void destroyNativeColorizer() {
        if (mNativeColorizerPointer != 0) {
            closeColorizerNative();
        }
        mNativeColorizerPointer = 0;
    }

    private native long initializeNativeColorizer(ThermalImage image);

    private native void closeColorizerNative();

    private native JavaImageBuffer getImageNative();

    private native JavaImageBuffer getScaleImageNative();

    private native ThermalValue getScaleRangeMaxNative();

    private native ThermalValue getScaleRangeMinNative();

    private native boolean isAutoScaleNative();

    private native boolean isRenderScaleNative();

    private native void setAutoScaleNative(boolean autoScale);

    private native void setRenderScaleNative(boolean renderScale);

    private native void updateNative();
}
