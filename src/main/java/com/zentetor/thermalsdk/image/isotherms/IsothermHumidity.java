/*
 * Handle to a HUMIDITY isotherm on an image. Every getter and setter is a native call, and the
 * setters take a primitive float, so null cannot be passed.
 */
package com.zentetor.thermalsdk.image.isotherms;

import com.zentetor.thermalsdk.image.ThermalValue;

public class IsothermHumidity extends Isotherm {

    public native ThermalValue getAtmosphericTemperature();
    public native void setAtmosphericTemperature(ThermalValue temperature);

    public native float getAirHumidity();
    public native void setAirHumidity(float value);

    public native float getAirHumidityAlarmLevel();
    public native void setAirHumidityAlarmLevel(float value);

    /**
     * Dew point and threshold temperature have getters only; no setter is declared for either.
     */
    public native ThermalValue getDewPointTemperature();
    public native ThermalValue getThresholdTemperature();

    @Override
    public IsothermType getType() {
        return IsothermType.HUMIDITY;
    }

}
