package com.zentetor.thermalsdk.image;

import com.zentetor.thermalsdk.image.fusion.Fusion;
import com.zentetor.thermalsdk.image.isotherms.IsothermCollection;
import com.zentetor.thermalsdk.image.measurements.MeasurementShapeCollection;
import com.zentetor.thermalsdk.image.palettes.Palette;
import com.zentetor.thermalsdk.live.CameraInformation;
import com.zentetor.thermalsdk.meterlink.model.SensorPoll;
import com.zentetor.thermalsdk.utils.Pair;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Java handle on a native thermal image; most members forward to JNI. It also tracks an optional
 * native colorizer that this object releases only when it owns it.
 */
public class ThermalImage extends ImageBase
{
    /**
     * Zero means no colorizer is attached.
     */
    private long mNativeColorizerPointer = 0L;
    /**
     * When false, the colorizer belongs to someone else and is only detached, never closed, here.
     */
    private boolean mNativeColorizerOwned = true;

    public ThermalImage() {
    }

    /**
     * Closes the colorizer only when it is set and owned, but always clears the pointer, so
     * repeated calls close it at most once.
     */
    private void destroyNativeColorizer() {
        if(mNativeColorizerPointer != 0L && mNativeColorizerOwned)
            closeColorizerNative();
        mNativeColorizerPointer = 0L;
    }

    /**
     * Closes the thermal image instance and release resources associated with this object.
     */
    @Override
    public void close() {
        // The finally block releases the base native object even if closing the colorizer throws.
        try {
            destroyNativeColorizer();
        } finally {
            super.close();
        }
    }

    /**
     * Releases jni resources on object destruction
     */
    @Override
    public void finalize() throws Throwable {
        // Safe to run after close(): the pointer is already zero, so the colorizer is not closed
        // twice.
        try {
            destroyNativeColorizer();
        } finally {
            super.finalize();
        }
    }

    /**
     * Collection of the isotherms of the image
     *
     * @return
     */
    public IsothermCollection getIsotherms() {
        return getIsothermsNative();
    }

    /**
     * Collection of the measurement shapes of the image
     *
     * @return
     */
    public MeasurementShapeCollection getMeasurements() {
        return getMeasurementsNative();
    }

    /**
     * Gets the sensor readings from the MeterLink feature
     * @return
     */
    public List<SensorPoll> getExternalSensors()
    {
        // Arrays.asList returns a fixed-size list backed by the native array; add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(getExternalSensorsNative());
    }
    @Deprecated
    public JavaImageBuffer getPhoto()
    {
        // Returns null when there is no fusion. getFusion() is called twice, and each call goes to
        // native code.
        return(null != getFusion() ? getFusion().getPhoto() : null);
    }

    /**
     * The unit to use for the temperature and temperature differences parameters of a pixel
     * @param unit The new unit type
     */
    public void setTemperatureUnit(TemperatureUnit unit)
    {
        setTemperatureUnitNative(unit);
    }

    /**
     * The unit to use for the temperature and temperature differences parameters of a pixel
     * @return
     */
    public TemperatureUnit getTemperatureUnit()
    {
        return getTemperatureUnitNative();
    }

    /**
     * The unit to use for distance parameters
     * @param unit The new unit type
     */
    public void setDistanceUnit(DistanceUnit unit)
    {
        setDistanceUnitNative(unit);
    }

    /**
     * The unit to use for distance parameters
     * @return
     */
    public DistanceUnit getDistanceUnit()
    {
        return getDistanceUnitNative();
    }

    /***
     * The current state of the color distribution
     * @return
     */
    @Deprecated
    public ColorDistribution getColorDistribution() {
        return getColorDistributionNative();
    }

    /**
     * The current color distribution settings
     * @return
     */
    public ColorDistributionSettings getColorDistributionSettings() {
        return getColorDistributionSettingsNative();
    }

    /**
     * Set calculator to use this settings object, so color distribution will change from here on
     * @param settings
     */
    @Deprecated
    public void setColorDistribution(ColorDistribution settings) {
        setColorDistributionNative(settings);
    }

    /**
     * Set calculator to use this settings object, so color distribution will change from here on
     * @param settings
     */
    public void setColorDistributionSettings(ColorDistributionSettings settings) {
        setColorDistributionSettingsNative(settings);
    }

    public DisplaySettings getDisplaySettings() {
        return getDisplaySettingsNative();
    }

    public void setDisplaySettings(DisplaySettings settings) {
        // Only the zoom factor and the two pan values are passed on. The settings argument must
        // not be null.
        setDisplaySettingsNative(settings.zoomFactor,settings.zoomPanX,settings.zoomPanY);
    }

    /**
     * Sets a list of text annotations for the image.
     * @param annotations String pairs, first string being the name, second is value
     */
    public void setTextAnnotations(List<Pair<String, String>> annotations) {
        // Flattens the pairs into name, value, name, value. For example, 2 pairs give 4 entries:
        // [n0, v0, n1, v1]. An empty list gives an empty array.
        String[] annotationsArray = new String[annotations.size() * 2];
        int index = 0;
        for(Pair<String, String> annotation : annotations) {
            annotationsArray[index] = annotation.first;
            annotationsArray[index+1] = annotation.second;
            index += 2;
        }
        setTextAnnotationsNative(annotationsArray);
    }

    /**
     * Get temperature values of the given points, one value per point.
     * @param points List of locations in image to fetch temperatures for
     * @return Temperature values, one per point
     */
    public double[] getValues(Point[] points) {
        // Splits the points into parallel x and y arrays of equal length, so result i belongs to
        // points[i].
        int[] xArr = new int[points.length];
        int[] yArr = new int[points.length];
        int index = 0;
        for(Point point : points) {
            xArr[index] = point.x;
            yArr[index] = point.y;
            index++;
        }
        return getValuesPointsNative(xArr, yArr);
    }

    /**
     * Get temperature values of pixels inside a rectangle of the image.
     * @param rectangle Area of image to return temperatures from
     * @return double values, interpreted as Unit units
     */
    public double[] getValues(Rectangle rectangle) {
        return getValuesRectNative(rectangle);
    }

    /**
     * Get temperature value of the pixel at the given location.
     * @param refPoint Location in image to fetch temperature for
     * @return Temperature value at the location
     */
    public ThermalValue getValueAt(Point refPoint) {
        return getValueAtNative(refPoint);
    }

    /**
     * A different pointer first releases the current one, if owned. The same pointer only updates
     * the ownership flag. Passing 0 detaches it.
     */
    public void setNativeColorizer(long nativePointer, boolean weOwn) {
        if (mNativeColorizerPointer != nativePointer)
            destroyNativeColorizer();
        mNativeColorizerPointer = nativePointer;
        mNativeColorizerOwned = weOwn;
    }

    @Override
    public String toString() {
        // Every field shown here costs a native call, and getMeasurements() runs twice.
        return "ThermalImage [mCameraInformation=" + getCameraInformation() + ", mColorDistribution=" + getColorDistribution() + ", mDateTaken=" + getDateTaken() + ", mDistanceUnit=" + getDistanceUnit() + ", mFusion=" + getFusion() + ", mMeasurements=" + (getMeasurements() != null ? getMeasurements().size() : "null") + ", mPalette=" + getPalette() + ", mScale=" + getScale() + ", mStatistics=" + getStatistics() + ", mTemperatureUnit=" + getTemperatureUnit() + ", mThermalParameters=" + getImageParameters() + "]";
    }

    @Override
    public JavaImageBuffer getImage() {
        return getImageNative();
    }

    /**
     * Stores a ThermalImage represented by this instance, optionally replacing the photo image with another.
     * @param path The destination path
     * @param replacementPhoto Replaces the photo that is in the file with another
     */
    public void saveAs(String path, JavaImageBuffer replacementPhoto) { saveNative(path, replacementPhoto); }

    /**
     * Stores a ThermalImage represented by this instance
     * @param path The destination path
     */
    public void saveAs(String path) { saveNative(path, null); }

    /**
     * Wraps an existing native object; owned is passed straight to setNativeObject.
     */
    private ThermalImage(long pointer, boolean owned) {
        // Build from native pointer
        setNativeObject(pointer, owned);
    }


    private native void setTextAnnotationsNative(String[] annotations);

    /**
     * A null replacementPhoto keeps the photo already stored in the file.
     */
    public native void saveNative(String fileName, JavaImageBuffer replacementPhoto);

    public native void setPalette(Palette palette);

    /**
     * Getting the trigger data for the acquired ThermalImage
     * @return TriggerData
     */
    public native TriggerData getTrigger();

    public native CameraInformation getCameraInformation();

    public native Fusion getFusion();

    public native List<Pair<String,String>> getTextAnnotations();

    public native Palette getPalette();

    public native ImageStatistics getStatistics();

    public native Date getDateTaken();

    public native ImageParameters getImageParameters();

    public native ZoomSettings getZoom();

    public native int getPrecision();

    public native int getMinSignalValue();

    public native int getMaxSignalValue();

    public native int getOverflowSignalValue();

    public native int getUnderflowSignalValue();

    public native boolean hasVoiceAnnotation();

    public native VoiceAnnotation getVoiceAnnotation();

    public native Scale getScale();

    private native void closeColorizerNative();

    private native double[] getValuesRectNative(Rectangle rectangle);

    private native double[] getValuesPointsNative(int[] xArr, int[] yArr);

    private native void setTemperatureUnitNative(TemperatureUnit unit);

    private native TemperatureUnit getTemperatureUnitNative();

    private native void setDistanceUnitNative(DistanceUnit unit);

    private native DistanceUnit getDistanceUnitNative();

    private native JavaImageBuffer getImageNative();

    private native SensorPoll[] getExternalSensorsNative();

    private native ColorDistribution getColorDistributionNative();

    private native void setColorDistributionNative(ColorDistribution settings);

    private native ColorDistributionSettings getColorDistributionSettingsNative();

    private native void setColorDistributionSettingsNative(ColorDistributionSettings colorDistributionSettings);

    private native MeasurementShapeCollection getMeasurementsNative();

    private native IsothermCollection getIsothermsNative();

    private native void setDisplaySettingsNative(float zoomFactor, int zoomPanX, int zoomPanY);

    private native DisplaySettings getDisplaySettingsNative();

    private native ThermalValue getValueAtNative(Point refPoint);

}
