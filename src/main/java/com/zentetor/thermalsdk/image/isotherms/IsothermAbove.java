/*
 * Handle to an ABOVE isotherm on an image; its threshold is read and replaced through native
 * calls.
 */
package com.zentetor.thermalsdk.image.isotherms;

import com.zentetor.thermalsdk.image.ThermalValue;

public class IsothermAbove extends Isotherm {

    public native void setThreshold(ThermalValue threshold);
    public native ThermalValue getThreshold();


    @Override
    public IsothermType getType() {
        return IsothermType.ABOVE;
    }

}
