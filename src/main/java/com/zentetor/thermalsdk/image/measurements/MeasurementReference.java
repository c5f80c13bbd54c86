/*
 * Holds a single ThermalValue for a native reference measurement. It reads and writes that value
 * through the inherited mIdentity handle on every call and caches nothing in Java.
 */
package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.ThermalValue;

/**
 * Used in (@link com.zentetor.thermalsdk.image.ThermalImage) to maintain reference
 * for measurement markers.
 */
public class MeasurementReference extends MeasurementShape
{

    @Override
    public MeasurementType getType()
    {
        return MeasurementType.REFERENCE;
    }

    @Override
    public String toString()
    {
        // MeasurementShape does not override toString, so super.toString is Object's default
        // class-name-and-hash text.
        return "MeasurementReference [" +
                "ref=" + super.toString() +
                ", Value=" + getValue() +
                "]";
    }

    public ThermalValue getValue() {
        return getValueNative(mIdentity);
    }

    public void setValue(ThermalValue value) {
        setValueNative(mIdentity, value);
    }

    private native void setValueNative(Guid identity, ThermalValue value);
    private native ThermalValue getValueNative(Guid identity);

}
