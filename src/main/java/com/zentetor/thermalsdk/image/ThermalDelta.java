package com.zentetor.thermalsdk.image;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * <p>
 *     {@link ThermalDelta} encapsulates temperature delta objects.
 * </p>
 * <p>
 *     The difference between two {@link ThermalValue}s make up a new delta object, with  {@code state}, {@code unit} and {@code value}.
 * </p>
 *
 */
public class ThermalDelta {

    /**
     * Temperature delta in native units.
     */
    public final double value;

    /**
     * Unit of temperature delta.
     */
    public final TemperatureUnit unit;

    /**
     * Validity of the temperature delta.
     */
    public final ThermalValueState state;

    /**
     * Construct temperature delta.
     *
     * @param value The value of the delta.
     * @param unit The unit of the delta.
     */
    public ThermalDelta(double value, TemperatureUnit unit) {
        // Every delta made through this public constructor has state OK; other states are only set
        // through the private constructor.
        this(value, unit, ThermalValueState.OK);
    }

    private ThermalDelta(double value, TemperatureUnit unit, ThermalValueState state) {
        this.value = value;
        this.unit = unit;
        this.state = state;
    }

    /**
     * <p>
     *     Returns {@code this}, converted to celsius.
     * </p>
     *
     * @return Returns a {@code ThermalDelta} object, converted with the {@code celsius} conversions, and units ({@link TemperatureUnit#CELSIUS}).
     */
    @NonNull
    public native ThermalDelta asCelsius();

    /**
     * <p>
     *     Returns {@code this}, converted to fahrenheit.
     * </p>
     *
     * @return Returns a {@code ThermalDelta} object, converted with the {@code fahrenheit} conversions, and units ({@link TemperatureUnit#FAHRENHEIT}).
     */
    @NonNull
    public native ThermalDelta asFahrenheit();

    /**
     * <p>
     *     Returns {@code this}, converted to kelvin.
     * </p>
     *
     * @return Returns a {@code ThermalDelta} object, converted with the {@code kelvin} conversions, and units ({@link TemperatureUnit#KELVIN}).
     */
    @NonNull
    public native ThermalDelta asKelvin();

    @NonNull
    private native String formatValue();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ThermalDelta that = (ThermalDelta) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // the boxed Double hashing used in hashCode().
        return Double.compare(that.value, value) == 0 &&
                unit == that.unit &&
                state == that.state;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, unit, state);
    }

    @Override
    public String toString() {
        // The text comes from native formatting; no format is defined on the Java side.
        return formatValue();
    }
}
