/*
 * Links two other measurement shapes and reads the temperature difference between them from native
 * code. Each member is set with a shape plus a DeltaMemberValueType, and getDeltaValue returns the
 * native ThermalDelta for the current pair.
 */
package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.ThermalDelta;

/**
 * Used in (@link com.zentetor.thermalsdk.image.ThermalImage) to maintain
 * delta measurements between two measurement shapes.
 */
public class MeasurementDelta extends MeasurementShape
{

    @Override
    public MeasurementType getType()
    {
        return MeasurementType.DELTA;
    }

    @Override
    public String toString()
    {
        // MeasurementShape does not override toString, so super.toString is Object's default text
        // with the class name and hash code.
        return "MeasurementDelta [" +
                "ref=" + super.toString() +
                ", Value=" + getDeltaValue() +
                "]";
    }

    public MeasurementShape getMember1() {
        return getMember1Native(mIdentity);
    }

    public MeasurementShape getMember2() {
        return getMember2Native(mIdentity);
    }

    public DeltaMemberValueType getMember1ValueType()
    {
        return getMember1ValueTypeNative(mIdentity);
    }

    public ThermalDelta getDeltaValue() {
        return getDeltaValueNative(mIdentity);
    }

    public DeltaMemberValueType getMember2ValueType()
    {
        return getMember2ValueTypeNative(mIdentity);
    }

    public void setMember2(MeasurementShape shape, DeltaMemberValueType valueType)
    {
        // Sends the member shape's own identity and the ordinal of its type. A circle sends 2
        // because CIRCLE is third in MeasurementType, so reordering that enum changes these
        // numbers. A null shape throws NullPointerException.
        setMember2Native(shape.mIdentity, shape.getType().ordinal(), valueType);
    }

    public void setMember1(MeasurementShape shape, DeltaMemberValueType valueType)
    {
        setMember1Native(shape.mIdentity, shape.getType().ordinal(), valueType);
    }

    private native void setMember2Native(Guid identity, int type, DeltaMemberValueType member2ValueType);
    private native DeltaMemberValueType getMember2ValueTypeNative(Guid identity);
    private native void setMember1Native(Guid identity, int type, DeltaMemberValueType member1ValueType);
    private native DeltaMemberValueType getMember1ValueTypeNative(Guid identity);
    private native MeasurementShape getMember1Native(Guid identity);
    private native MeasurementShape getMember2Native(Guid identity);
    private native ThermalDelta getDeltaValueNative(Guid identity);

}
