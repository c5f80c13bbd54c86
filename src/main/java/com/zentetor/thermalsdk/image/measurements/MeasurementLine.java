/*
 * Wraps a line measurement held natively behind the inherited mIdentity handle and forwards each
 * read and write to a private native method. Moving is restricted: moveTo accepts only lines whose
 * start and end share a y (horizontal) or an x (vertical), and it checks this with fresh native
 * reads of both endpoints. offset computes the target from the start point and delegates to
 * moveTo, so it inherits that restriction.
 */
package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalValue;

/**
 * Used in (@link com.zentetor.thermalsdk.image.ThermalImage) to maintain
 * measurement lines.
 */
public class MeasurementLine extends MeasurementShapeMovable implements MeasurementMarker
{

    @Override
    public MeasurementType getType()
    {
        return MeasurementType.LINE;
    }

    @Override
    public String toString()
    {
        // Makes eight native reads per call; the end point is not printed.
        return "MeasurementLine [mStart=" + getStart() +
                ", mMin=" + getMinValue() +
                ", mAverage=" + getAvgValue() +
                ", mMax=" + getMaxValue() +
                ", mColdSpot=" + getMinMarkerPosition() +
                ", mHotSpot=" + getMaxMarkerPosition() +
                ", areaCalcEnabled=" + getAreaCalc() +
                ", area=" + getAreaDimensions() +
                "]";
    }

    //region MeasurementShapeMovable

    @Override
    public void moveTo(Point newPosition)
    {
        // Only horizontal and vertical lines can be moved
        if (!isHorizontal() && !isVertical()) {
            // An oblique line, such as (0, 0) to (4, 3), fails both checks, and so does one whose
            // endpoints come back null. This path does not call checkValid, so the exception here
            // is IllegalArgumentException rather than MeasurementException.
            throw new IllegalArgumentException("This function cannot be used for oblique line");
        }
        // isHorizontal and isVertical may both run first, so a move costs up to four endpoint
        // reads before this native write.
        moveToNative(mIdentity, newPosition.x, newPosition.y);
    }

    @Override
    public void offset(int offsetX, int offsetY) throws MeasurementException
    {
        // Line position is taken from the start point; a null start is reported as a removed
        // measurement.
        Point currentStart = getStart();
        if(currentStart == null)
            throw new MeasurementException("Measurement was removed from the collection! Can't change it anymore.");
        // Start (3, 4) with offset (2, 2) gives (5, 6). That point then goes to moveTo, which
        // still rejects an oblique line with IllegalArgumentException.
        Point newPosition = new Point(currentStart.x + offsetX, currentStart.y + offsetY);
        moveTo(newPosition);
    }

    //endregion

    //region MeasurementMarker

    @Override
    public void setMaxMarker(boolean visible) throws MeasurementException
    {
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

    //region Line specific

    public void setLine(Point start, Point end) throws MeasurementException
    {
        // Guarded by checkValid; a null start or end throws NullPointerException when its
        // coordinates are read.
        checkValid();
        setLineNative(mIdentity, start.x, start.y, end.x, end.y);
    }

    public Point getStart()
    {
        return getStartNative(mIdentity);
    }

    public Point getEnd()
    {
        return getEndNative(mIdentity);
    }

    /**
     * Each call reads both endpoints from native code. A zero-length line, such as (2, 5) to (2,
     * 5), counts as both horizontal and vertical.
     */
    public boolean isHorizontal()  {
        final Point start = getStartNative(mIdentity);
        final Point end = getEndNative(mIdentity);

        // Null endpoints give false rather than an exception.
        return start != null && end != null && start.y == end.y;
    }

    public boolean isVertical()  {
        final Point start = getStartNative(mIdentity);
        final Point end = getEndNative(mIdentity);

        return start != null && end != null && start.x == end.x;
    }

    //endregion

    //region Min / max / average

    @Override
    public void setAvgCalc(boolean enabled) throws MeasurementException
    {
        // Average, max and min each have their own native flag, set through checkValid-guarded
        // setters. The value getters return whatever ThermalValue native code supplies.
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
    public void setMaxCalc(boolean active) throws MeasurementException
    {
        checkValid();
        setMaxCalcNative(mIdentity, active);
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

    private native boolean getAreaCalcNative(Guid identity);
    /**
     * All natives take this line's Guid first; start and end come back as Point objects from
     * getStartNative and getEndNative.
     */
    private native boolean getAvgCalcNative(Guid identity);
    private native boolean getMaxCalcNative(Guid identity);
    private native boolean getMinCalcNative(Guid identity);
    private native boolean isColdSpotMarkerVisibleNative(Guid identity);
    private native boolean isHotSpotMarkerVisibleNative(Guid identity);
    private native Point getColdSpotNative(Guid identity);
    private native Point getHotSpotNative(Guid identity);
    private native Point getEndNative(Guid identity);
    private native Point getStartNative(Guid identity);
    private native ThermalValue getAverageNative(Guid identity);
    private native ThermalValue getMaxNative(Guid identity);
    private native ThermalValue getMinNative(Guid identity);
    private native void moveToNative(Guid identity, int x, int y);
    private native void setAreaCalcNative(Guid identity, boolean enabled);
    private native void setAvgCalcNative(Guid identity, boolean enabled);
    private native void setColdSpotMarkerVisibleNative(Guid identity, boolean visible);
    private native void setHotSpotMarkerVisibleNative(Guid identity, boolean visible);
    private native void setLineNative(Guid identity, int startX, int startY, int endX, int endY);
    private native void setMaxCalcNative(Guid identity, boolean enabled);
    private native void setMinCalcNative(Guid identity, boolean enabled);
    private native AreaDimensions getAreaDimensionsNative(Guid identity);

    //endregion

    private MeasurementLine() {}

}
