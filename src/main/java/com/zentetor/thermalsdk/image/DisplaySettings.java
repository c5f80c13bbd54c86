package com.zentetor.thermalsdk.image;

/**
 * DisplaySettings is a class which represents image settings apart from Image itself.
 * It contains basic information for the user about how an Image is presented
 */
public class DisplaySettings {

    /**
     * Zoom factor at which the image data render was modified
     */
    public final float zoomFactor;
    /**
     * Zoom value in x axis when the image data render was modified
     */
    public final int zoomPanX;
    /**
     * Zoom value in y axis when the image data render was modified
     */
    public final int zoomPanY;

    /**
     * Final fields make an instance immutable after construction; zoom and pan get no range check.
     */
    public DisplaySettings(float zoomFactor, int zoomPanX, int zoomPanY) {
        this.zoomFactor = zoomFactor;
        this.zoomPanX = zoomPanX;
        this.zoomPanY = zoomPanY;
    }

    /**
     * Only toString is overridden. equals stays identity-based, so two instances with equal values
     * don't compare equal.
     */
    @Override
    public String toString() {
        return "DisplaySettings{" +
                "zoomFactor=" + zoomFactor +
                ", zoomPanX=" + zoomPanX +
                ", zoomPanY=" + zoomPanY +
                '}';
    }
}
