/*
 * Wraps a rectangle measurement held natively behind the inherited mIdentity handle. The rectangle
 * is read as one native Rectangle, from which getPosition, getWidth and getHeight each take one
 * part, with a fresh native call every time. Moves, resizes, marker changes and calculation
 * changes go to private native methods, most of them behind checkValid. offset shifts the current
 * x, y position through moveTo.
 */
package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.ThermalValue;

/**
 * Used in the (@link com.zentetor.thermalsdk.image.ThermalImage) to manage rectangle
 * measurements.
 */
public class MeasurementRectangle extends MeasurementShapeMovable implements MeasurementMarker
{

    //region MeasurementShape

    @Override
    public MeasurementType getType()
    {
        return MeasurementType.RECTANGLE;
    }

    @Override
    public String toString()
    {
        // Makes eleven native reads per call, four of them getRectangleNative through getWidth,
        // getHeight, getPosition and getRectangle. The parts may describe different rectangles if
        // it changes in between.
        return "MeasurementRectangle [mWidth=" + getWidth() +
                ", mHeight=" + getHeight() +
                ", mLocation=" + getPosition() +
                ", mRectangle=" + getRectangle() +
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
        // Guarded by checkValid; a null newPosition throws NullPointerException afterwards.
        checkValid();
        moveToNative(mIdentity, newPosition.x, newPosition.y);
    }

    @Override
    public void offset(int offsetX, int offsetY) throws MeasurementException
    {
        // A null position is reported as a removed measurement.
        Point currentPosition = getPosition();
        if(currentPosition == null)
            throw new MeasurementException("Measurement was removed from the collection! Can't change it anymore.");

        // Position (10, 10) with offset (-4, 6) moves to (6, 16); only the point is passed, not
        // the width or height.
        moveTo(new Point(currentPosition.x + offsetX, currentPosition.y + offsetY));
    }

    //endregion

    //region Rectangle specific

    public void setRectangle(Rectangle rectangle)
    {
        // Sets position and size in one native call. A null rectangle throws NullPointerException,
        // and Java makes no range check.
        setRectangleNative(mIdentity, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }

    public Rectangle getRectangle()
    {
        return getRectangleNative(mIdentity);
    }

    public Point getPosition()
    {
        Rectangle rect = getRectangleNative(mIdentity);
        // A null from native code gives a null position instead of an exception.
        return  rect != null ? new Point(rect.x, rect.y) : null;
    }

    public int getWidth()
    {
        Rectangle rect = getRectangleNative(mIdentity);
        // Returns -1 when native code returns no rectangle; any other value is the width of the
        // rectangle just read.
        return  rect != null ? rect.width : -1;
    }

    public void setWidth(int width) throws MeasurementException
    {
        checkValid();
        // Changes the width alone through its own native call, guarded by checkValid.
        setWidthNative(mIdentity, width);
    }

    public int getHeight()
    {
        Rectangle rect = getRectangleNative(mIdentity);
        // Returns the same -1 as getWidth when no rectangle comes back.
        return  rect != null ? rect.height : -1;
    }

    public void setHeight(int height) throws MeasurementException
    {
        checkValid();
        setHeightNative(mIdentity, height);
    }

    //endregion

    //region MeasurementMarker

    @Override
    public void setMaxMarker(boolean visible) throws MeasurementException
    {
        // Changes to marker visibility are guarded by checkValid; the getters forward the handle
        // unchecked.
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
        // Average, max and min each have their own native flag. The value getters return whatever
        // ThermalValue native code supplies, without consulting these flags in Java.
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
        // AreaDimensions carries its own valid flag.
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

    private native Point getColdSpotNative(Guid identity);
    /**
     * Every native takes the rectangle's Guid first; getRectangleNative is the single source for
     * the position, width and height reads.
     */
    private native Point getHotSpotNative(Guid identity);
    private native Rectangle getRectangleNative(Guid identity);
    private native boolean getAreaCalcNative(Guid identity);
    private native boolean getAvgCalcNative(Guid identity);
    private native boolean getMaxCalcNative(Guid identity);
    private native boolean getMinCalcNative(Guid identity);
    private native boolean isColdSpotMarkerVisibleNative(Guid identity);
    private native boolean isHotSpotMarkerVisibleNative(Guid identity);
    private native ThermalValue getAverageNative(Guid identity);
    private native ThermalValue getMaxNative(Guid identity);
    private native ThermalValue getMinNative(Guid identity);
    private native void moveToNative(Guid identity, int x, int y);
    private native void setAreaCalcNative(Guid identity, boolean enabled);
    private native void setAvgCalcNative(Guid identity, boolean enabled);
    private native void setColdSpotMarkerVisibleNative(Guid identity, boolean visible);
    private native void setHeightNative(Guid identity, int height);
    private native void setHotSpotMarkerVisibleNative(Guid identity, boolean visible);
    private native void setMaxCalcNative(Guid identity, boolean enabled);
    private native void setMinCalcNative(Guid identity, boolean enabled);
    private native void setRectangleNative(Guid identity, int x, int y, int width, int height);
    private native void setWidthNative(Guid identity, int width);
    private native AreaDimensions getAreaDimensionsNative(Guid identity);

    //endregion

    private MeasurementRectangle() {}

}
