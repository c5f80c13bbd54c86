package com.zentetor.thermalsdk.image;

import androidx.annotation.NonNull;

import com.zentetor.thermalsdk.image.palettes.Palette;

/**
 * <p>
 *     The {@link Scale} class is used to provide access and control of the scale {@link ImageBuffer}.
 *     It is in this region that the range for the scaling can be set.
 * </p>
 */
public final class Scale {

    private ThermalImage mThermalImage;

    /**
     * No instances can be created from outside this class.
     */
    private Scale() {
    }

    /**
     * @deprecated
     * Use {@link ImageStatisticsService}
     *
     * @return fixed full range image
     */
    @Deprecated
    public JavaImageBuffer getFixedFullRangeScaleImage() {
        return nativeGetFixedFullRangeScaleImage();
    }

    /**
     * @deprecated
     * Use {@link ImageStatisticsService}
     *
     * @return fixed range image
     */
    @Deprecated
    public JavaImageBuffer getImage() {
        return nativeGetScaleImage();
    }

    /**
     * @deprecated
     * Use {@link ImageStatisticsService}
     *
     * @return true if auto adjust is enabled
     */
    @Deprecated
    public native boolean isAutoAdjustEnabled();

    /**
     * <p>
     *     Returns the range maximum defined thermal distribution of the current {@link Scale}.
     * </p>
     * @return Range maximum of the current {@link Scale}.
     */
    public native ThermalValue getRangeMax();

    /**
     * <p>
     *     Returns the range minimum defined thermal distribution of the current {@link Scale}.
     * </p>
     * @return Range minimum of the current {@link Scale}.
     */
    public native ThermalValue getRangeMin();

    /**
     * Enable scale auto-adjust, that automatically sets the scale to cover the full range of the image
     * measurements
     * @param enable value that defines the status of the setting
     * @deprecated
     * Use {@link ImageStatisticsService} for measuring thermal levels of the current image.
     * To fix render range (for best visual results) - use {@link #setRange(ThermalValue, ThermalValue)}.
     */
    @Deprecated
    public native void enableAutoAdjust(boolean enable);

    /**
     * <p>
     *     Sets a minimum and a maximum value on the given {@link Scale}.
     *     This range will define the {@link Palette} for visual images.
     * </p>
     * @param min the minimum value (range) to be set.
     * @param max the maximum value (range) to be set.
     */
    public native void setRange(@NonNull ThermalValue min, @NonNull ThermalValue max);

    /**
     * <p>
     *     Sets a minimum value on the given {@link Scale}.
     *     This range will define the {@link Palette} for visual images.
     * </p>
     * @param rangeMin {@link ThermalValue} - minimum value to set for {@code rangeMin}
     */
    public void setRangeMin(@NonNull ThermalValue rangeMin) {
        // Keeps the current maximum by reading it and passing it back. With range 20..30,
        // setRangeMin(25) becomes setRange(25, 30). The read and the set are separate calls, so a
        // maximum changed in between is overwritten.
        setRange(rangeMin, getRangeMax());
    }

    /**
     * <p>
     *     Sets a maximum value on the given {@link Scale}.
     *     This range will define the {@link Palette} for visual images.
     * </p>
     * @param rangeMax {@link ThermalValue} - maximum value to set for {@code rangeMax}
     */
    public void setRangeMax(@NonNull ThermalValue rangeMax) {
        // Mirror of setRangeMin: with range 20..30, setRangeMax(35) becomes setRange(20, 35). The
        // current minimum is read first and written back.
        setRange(getRangeMin(), rangeMax);
    }

    private native JavaImageBuffer nativeGetFixedFullRangeScaleImage();

    private native JavaImageBuffer nativeGetScaleImage();

    /**
     * Static, so it needs only a palette and no Scale instance.
     */
    private static native JavaImageBuffer nativeGetFixedFullRangeScaleImageForPalette(Palette palette);

    /**
     * @deprecated
     * Do not use.
     */
    @Deprecated
    public static JavaImageBuffer getFixedFullRangeScaleImage(@NonNull Palette palette) {
        return nativeGetFixedFullRangeScaleImageForPalette(palette);
    }
}
