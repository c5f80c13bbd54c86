/*
 * A Renderer that also switches auto-scaling and scale rendering, and exposes the scale image with
 * its minimum and maximum values.
 */
package com.zentetor.thermalsdk.image;

public interface Colorizer extends Renderer {

    boolean isAutoScale();

    void setAutoScale(boolean autoScale);

    boolean isRenderScale();

    void setRenderScale(boolean renderScale);

    ImageBuffer getScaleImage();

    ThermalValue getScaleRangeMax();

    ThermalValue getScaleRangeMin();
}
