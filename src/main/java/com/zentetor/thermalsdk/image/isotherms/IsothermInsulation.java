/*
 * Handle to an INSULATION isotherm on an image. Indoor and outdoor temperatures and the insulation
 * factor are read and written through native calls.
 */
package com.zentetor.thermalsdk.image.isotherms;

import com.zentetor.thermalsdk.image.ThermalValue;

public class IsothermInsulation extends Isotherm {

    public native ThermalValue getIndoorAirTemperature();
    public native void setIndoorAirTemperature(ThermalValue temperature);

    public native ThermalValue getOutdoorAirTemperature();
    public native void setOutdoorAirTemperature(ThermalValue temperature);

    public native float getInsulationFactor();
    public native void setInsulationFactor(float value);

    /**
     * Insulation temperature has a getter only; no setter is declared.
     */
    public native ThermalValue getInsulationTemperature();

    @Override
    public IsothermType getType() {
        return IsothermType.INSULATION;
    }

}
