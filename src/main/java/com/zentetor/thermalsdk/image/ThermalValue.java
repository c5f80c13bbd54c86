/*
 * Pairs a temperature reading with its unit and a state. The public constructor always marks the
 * value OK, unit conversion and text formatting are done natively, and equality and hashing use
 * all three fields.
 */
package com.zentetor.thermalsdk.image;

import java.util.Objects;

public class ThermalValue {
    public final double value;
    public final TemperatureUnit unit;
    public final ThermalValueState state;

    public ThermalValue(double value, TemperatureUnit unit) {
        this(value, unit, ThermalValueState.OK);
    }

    /**
     * The only constructor in Java code that can set a state other than OK; the public constructor
     * delegates here.
     */
    private ThermalValue(double value, TemperatureUnit unit, ThermalValueState state) {
        this.value = value;
        this.unit = unit;
        this.state = state;
    }

    public native ThermalValue asCelsius();

    public native ThermalValue asFahrenheit();

    public native ThermalValue asKelvin();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ThermalValue that = (ThermalValue) o;
        // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, which keeps equals
        // consistent with the boxed Double hashed in hashCode.
        return Double.compare(that.value, value) == 0 &&
                unit == that.unit &&
                state == that.state;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, unit, state);
    }

    private native String formatValue();

    @Override
    public String toString() {
        return formatValue();
    }
}
