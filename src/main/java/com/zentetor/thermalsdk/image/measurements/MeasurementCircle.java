/*
 * Wraps a circle measurement held on the native side and reached only through the inherited
 * mIdentity handle. Every getter and setter forwards that handle to a private native method, and
 * nothing about the circle is cached in Java. Mutators guarded by checkValid throw
 * MeasurementException once invalidate has cleared the handle, while plain reads forward it as it
 * is. offset builds on getCenter and moveTo, so a relative move costs one native read and one
 * native write.
 */
package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalValue;

/**
 * Used in the (@link com.zentetor.thermalsdk.image.ThermalImage) to manage
 * measurement circle.
 */
public class MeasurementCircle extends MeasurementShapeMovable implements MeasurementMarker
{

    //region MeasurementShape

    @Override
    public MeasurementType getType()
    {
        return MeasurementType.CIRCLE;
    }

    @Override
    public String toString()
    {
        // Each part of the text is a fresh native call, so printing a circle makes ten native
        // reads and shows its live state at that moment.
        return "MeasurementCircle [mWidth=" + getWidth() +
                ", mHeight=" + getHeight() +
                ", mCenter=" + getCenter() +
                ", mMin=" + getMinValue() +
                ", mAverage=" + getAvgValue() +
                ", mMax=" + getMaxValue() +
                ", mColdSpot=" + getMinMarkerPosition() +
                ", mHotSpot=" + getMaxMarkerPosition() +
                ", areaCalcEnabled=" + getAreaCalc() +
                ", area=" + getAreaDimensions() +
                "]";
    }

    //endregion

    //region MeasurementShapeMovable

    @Override
    public void moveTo(Point newPosition) throws MeasurementException
    {
        // Fails with MeasurementException on a removed circle before the handle reaches native
        // code; a null newPosition throws NullPointerException after this check.
        checkValid();
        moveToNative(mIdentity, newPosition.x, newPosition.y);
    }

    @Override
    public void offset(int offsetX, int offsetY) throws MeasurementException
    {
        // The center is read from native code, so it reflects any earlier moves; a null center is
        // reported as a removed measurement.
        Point currentCenter = getCenter();
        if (currentCenter == null)
        {
            throw new MeasurementException("Measurement was removed from the collection! Can't change it anymore.");
        }
        // Offsets shift the center: center (10, 20) with offset (5, -3) moves to (15, 17), and
        // moveTo then repeats the validity check.
        moveTo(new Point(currentCenter.x + offsetX, currentCenter.y + offsetY));
    }

    //endregion

    //region Circle specific

    public void setRadius(int radius)
    {
        // No range check happens in Java; the radius goes straight to native code.
        setRadiusNative(mIdentity, radius);
    }

    public void setSize(int centerX, int centerY, int radius)
    {
        // Sets center and radius in one native call: (50, 40, 10) gives a circle centered at (50,
        // 40) with radius 10.
        setSizeNative(mIdentity, centerX, centerY, radius);
    }

    public Point getCenter()
    {
        return getCenterNative(mIdentity);
    }

    /**
     * Width and height come from separate native reads, so they match each other only if nothing
     * resizes the circle between the two calls.
     */
    public int getWidth()
    {
        return getWidthNative(mIdentity);
    }

    public int getHeight()
    {
        return getHeightNative(mIdentity);
    }

    //endregion

    //region MeasurementMarker

    @Override
    public void setMaxMarker(boolean visible) throws MeasurementException
    {
        // Changes to marker visibility are guarded by checkValid, while the matching getters
        // forward the handle unchecked.
        checkValid();
        setHotSpotMarkerVisibleNative(mIdentity, visible);
    }

    @Override
    public boolean getMaxMarker()
    {
        return isHotSpotMarkerVisibleNative(mIdentity);
    }

    @Override
    public Point getMaxMarkerPosition()
    {
        return getHotSpotNative(mIdentity);
    }

    @Override
    public void setMinMarker(boolean visible) throws MeasurementException
    {
        checkValid();
        setColdSpotMarkerVisibleNative(mIdentity, visible);
    }

    @Override
    public boolean getMinMarker()
    {
        return isColdSpotMarkerVisibleNative(mIdentity);
    }

    @Override
    public Point getMinMarkerPosition()
    {
        return getColdSpotNative(mIdentity);
    }

    //endregion

    //region Min / max / average

    @Override
    public void setAvgCalc(boolean enabled) throws MeasurementException
    {
        // Average, max and min each have their own native flag. The value getters below return
        // whatever ThermalValue native code produces and do not consult these flags in Java.
        checkValid();
        setAvgCalcNative(mIdentity, enabled);
    }

    @Override
    public boolean getAvgCalc()
    {
        return getAvgCalcNative(mIdentity);
    }

    @Override
    public ThermalValue getAvgValue()
    {
        return getAverageNative(mIdentity);
    }

    @Override
    public void setMaxCalc(boolean enabled) throws MeasurementException
    {
        checkValid();
        setMaxCalcNative(mIdentity, enabled);
    }

    @Override
    public boolean getMaxCalc()
    {
        return getMaxCalcNative(mIdentity);
    }

    @Override
    public ThermalValue getMaxValue()
    {
        return getMaxNative(mIdentity);
    }

    @Override
    public void setMinCalc(boolean enabled) throws MeasurementException
    {
        checkValid();
        setMinCalcNative(mIdentity, enabled);
    }

    @Override
    public boolean getMinCalc()
    {
        return getMinCalcNative(mIdentity);
    }

    @Override
    public ThermalValue getMinValue()
    {
        return getMinNative(mIdentity);
    }

    //endregion

    //region Area

    @Override
    public void setAreaCalc(boolean enabled)
    {
        // The area flag and getAreaDimensions are separate native calls; the returned
        // AreaDimensions carries its own valid flag for callers to test.
        setAreaCalcNative(mIdentity, enabled);
    }

    @Override
    public boolean getAreaCalc()
    {
        return getAreaCalcNative(mIdentity);
    }

    @Override
    public AreaDimensions getAreaDimensions()
    {
        return getAreaDimensionsNative(mIdentity);
    }

    //endregion

    //region Native

    private native Point getCenterNative(Guid identity);
    /**
     * Every native method takes the circle's Guid as its first argument, which is the only link
     * between this Java object and the native measurement.
     */
    private native Point getColdSpotNative(Guid identity);
    private native Point getHotSpotNative(Guid identity);
    private native boolean getAreaCalcNative(Guid identity);
    private native boolean getAvgCalcNative(Guid identity);
    private native boolean getMaxCalcNative(Guid identity);
    private native boolean getMinCalcNative(Guid identity);
    private native boolean isColdSpotMarkerVisibleNative(Guid identity);
    private native boolean isHotSpotMarkerVisibleNative(Guid identity);
    private native ThermalValue getAverageNative(Guid identity);
    private native ThermalValue getMaxNative(Guid identity);
    private native ThermalValue getMinNative(Guid identity);
    private native int getHeightNative(Guid identity);
    private native int getWidthNative(Guid identity);
    private native void moveToNative(Guid identity, int x, int y);
    private native void setAreaCalcNative(Guid identity, boolean enabled);
    private native void setAvgCalcNative(Guid identity, boolean enabled);
    private native void setColdSpotMarkerVisibleNative(Guid identity, boolean visible);
    private native void setHotSpotMarkerVisibleNative(Guid identity, boolean visible);
    private native void setMaxCalcNative(Guid identity, boolean enabled);
    private native void setMinCalcNative(Guid identity, boolean enabled);
    private native void setRadiusNative(Guid identity, int radius);
    private native void setSizeNative(Guid identity, int cX, int cY, int radius);
    private native AreaDimensions getAreaDimensionsNative(Guid identity);

    //endregion

    private MeasurementCircle() {}

}
