/*
 * Handle to an INTERVAL isotherm on an image; its min and max bounds are read and set separately
 * through native calls.
 */
package com.zentetor.thermalsdk.image.isotherms;

import com.zentetor.thermalsdk.image.ThermalValue;

public class IsothermInterval extends Isotherm {

    public native void setMin(ThermalValue minVal);
    public native ThermalValue getMin();
    public native void setMax(ThermalValue maxVal);
    public native ThermalValue getMax();

    @Override
    public IsothermType getType() {
        return IsothermType.INTERVAL;
    }

}
