package com.zentetor.thermalsdk.image.fusion;

import com.zentetor.thermalsdk.image.ColorMode;
import com.zentetor.thermalsdk.image.JavaImageBuffer;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.ThermalImageFile;
import com.zentetor.thermalsdk.image.ThermalValue;

/**
 * Access to a thermal image's fusion settings, mostly through native calls. It keeps a reference
 * to its image, so that image stays reachable for as long as this object is.
 */
public class Fusion {

    private ThermalImage mThermalImage;

    /**
     * Get the current fusion mode.
     *
     * @return FusionMode The current fusion mode.
     */
    public native FusionMode getCurrentFusionMode();

    /**
     * Get the thermal transformation.
     *
     * @return Transformation The current transformation.
     */
    public native Transformation getTransformation();

    /**
     * Get attributes for mode MSX
     *
     * @return Msx Structure containing the attributes for the MSX fusion mode.
     */
    public native Msx getMsx();

    /**
     * Get attributes for mode PictureInPicture
     *
     * @return PictureInPicture Structure containing the attributes for the mode PictureInPicture.
     */
    public native PictureInPicture getPictureInPicture();

    /**
     * Get attributes for mode Blending
     *
     * @return Blending Structure containing the attributes for the mode Blending.
     */
    public native Blending getBlending();

    /**
     * Get attributes for mode ThermalFusion
     *
     * @return ThermalFusion Structure containing the attributes for the mode ThermalFusion.
     */
    public native ThermalFusion getThermalFusion();

    /**
     * Get attributes for mode VisualOnly.
     *
     * @return VisualOnly Structure containing the attributes for the mode VisualOnly.
     */
    public native VisualOnly getVisualOnly();

    /**
     * Set the fusion mode.
     *
     * @param fusionMode The fusion mode to use.
     */
    public native void setFusionMode(FusionMode fusionMode);

    /**
     * Set the thermal transformations.
     *
     * @param transformation Thermal transformations
     */
    public native void setTransformation(Transformation transformation);

    /**
     * Set the level for MSX mode.
     *
     * @param level Level of fusion.
     */
    public native void setMsx(double level);

    /**
     * Set the clipping values for THERMAL_FUSION mode
     *
     * @param clipLow Low signal clipping
     * @param clipHigh High signal clipping
     */
    public native void setThermalFusion(ThermalValue clipLow, ThermalValue clipHigh);

    /**
     * Set the cutoff value for thermal fusion above
     *
     * @param cutoffValue Signal cutoff
     */
    public native void setThermalFusionAbove(ThermalValue cutoffValue);

    /**
     * Set the cutoff value for thermal fusion below
     *
     * @param cutoffValue Signal cutoff
     */
    public native void setThermalFusionBelow(ThermalValue cutoffValue);

    /**
     * Set VISUAL_ONLY mode with the given color mode
     */
    public native void setVisualOnly(ColorMode colorMode);

    /**
     * Set the picture in picture mode.
     *
     * @param pictureInPicture The rectangle to use for picture-in-picture
     */
    public native void setPictureInPicture(Rectangle pictureInPicture, ColorMode colorMode, double amount);

    /**
     * Builds Rectangle(x, y, w, h) and delegates to the native overload.
     */
    public void setPictureInPicture(int x, int y, int w, int h, ColorMode colorMode, double amount) {
        setPictureInPicture(new Rectangle(x, y, w, h),colorMode,amount);
    }

    /**
     * These pan, rotation and scale members return 0 and ignore their arguments. Transformation
     * carries those values through get/setTransformation instead.
     */
    public int getPanX() {return 0;}

    public int getPanY() {return 0;}

    public float getRotation() {return 0;}

    public float getScale() {return 0;}

    public void getPanning(int x, int y) {}

    public void setPanX(int panX) {}

    public void setPanY(int panY) {}

    public void setRotation(float rotation) {}

    public void setScale(float scale) {}

    public void setPanning(int panX, int panY) {}

    /**
     * Get photo raw data from current thermal imaging source.
     */
    private native JavaImageBuffer nativeGetPhoto();

    /**
     * Get photo height for the current image.
     */
    private native int nativeGetPhotoHeight();

    /**
     * Get photo width for the current image.
     */
    private native int nativeGetPhotoWidth();

    /**
     * Private, so instances are created only from within this class or through JNI.
     */
    private Fusion(ThermalImage thermalImage) {
        mThermalImage = thermalImage;
    }

    private Fusion(ThermalImageFile imageFile) {
        // Without the cast, this(imageFile) would resolve to this same constructor again, which
        // Java rejects as a recursive constructor invocation.
        this((ThermalImage) imageFile);
    }

    public JavaImageBuffer getPhoto() {
        return nativeGetPhoto();
    }

    public int getPhotoHeight() {
        return nativeGetPhotoHeight();
    }

    public int getPhotoWidth() {
        return nativeGetPhotoWidth();
    }



}
