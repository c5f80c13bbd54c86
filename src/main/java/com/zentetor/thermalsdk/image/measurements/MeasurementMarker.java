/*
 * Interface of a measurement area. Each feature comes as a setter and getter pair, with a separate
 * getter for its result, such as a marker position or a calculated thermal value.
 */
package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalValue;

/**
 * A measurement area with hot and cold spot markers and min, max, average and area calculations.
 */
public interface MeasurementMarker {
    void setMaxMarker(boolean visible) throws MeasurementException;

    boolean getMaxMarker();

    Point getMaxMarkerPosition();

    void setMinMarker(boolean visible) throws MeasurementException;

    boolean getMinMarker();

    Point getMinMarkerPosition();

    void setAvgCalc(boolean enabled) throws MeasurementException;

    boolean getAvgCalc();

    ThermalValue getAvgValue();

    void setMaxCalc(boolean enabled) throws MeasurementException;

    boolean getMaxCalc();

    ThermalValue getMaxValue();

    void setMinCalc(boolean enabled) throws MeasurementException;

    boolean getMinCalc();

    ThermalValue getMinValue();

    /**
     * Unlike the other setters, setAreaCalc declares no MeasurementException.
     */
    void setAreaCalc(boolean enabled);

    boolean getAreaCalc();

    AreaDimensions getAreaDimensions();
}
