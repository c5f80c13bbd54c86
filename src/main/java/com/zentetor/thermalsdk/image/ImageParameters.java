package com.zentetor.thermalsdk.image;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * <p>
 *     The {@link ImageParameters} class provides access to all the different thermal image parameters that FLIR users can set per image.
 *     These parameters will affect how the thermal images will be presented to the user.
 *     <br><br>
 *     The data contained in this class can be set by the user, but also retrieved from an image with already set parameters.
 * </p>
 */
public final class ImageParameters {

    private ThermalImage mThermalImage;

    /**
     * No instances can be created from outside this class.
     */
    private ImageParameters() {
    }

    /**
     * Equality is based on the current parameter values read through the native getters, not on
     * which image they belong to. Double.compare treats NaN as equal to NaN and 0.0 as different
     * from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageParameters)) return false;
        ImageParameters that = (ImageParameters) o;
        // All eight parameters must match; the temperatures are compared with ThermalValue.equals.
        return that.getAtmosphericTemperature().equals(getAtmosphericTemperature()) &&
                Double.compare(that.getDistance(), getDistance()) == 0 &&
                Double.compare(that.getEmissivity(), getEmissivity()) == 0 &&
                that.getExternalOpticsTemperature().equals(getExternalOpticsTemperature()) &&
                Double.compare(that.getExternalOpticsTransmission(), getExternalOpticsTransmission()) == 0 &&
                that.getReflectedTemperature().equals(getReflectedTemperature()) &&
                Double.compare(that.getRelativeHumidity(), getRelativeHumidity()) == 0 &&
                Double.compare(that.getTransmission(), getTransmission()) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight getters as equals() to keep the two consistent. The setters change
        // the result, so do not mutate an instance while it is a key in a hashed collection.
        return Objects.hash(getAtmosphericTemperature(), getDistance(), getEmissivity(), getExternalOpticsTemperature(), getExternalOpticsTransmission(), getReflectedTemperature(), getRelativeHumidity(), getTransmission());
    }

    @Override
    public String toString() {
        // The labels use field-style names, but every value is read live through the native
        // getters.
        return "ImageParameters " +
                "[mAtmosphericTemperature=" + getAtmosphericTemperature() +
                ", mDistance=" + getDistance() +
                ", mEmissivity=" + getEmissivity() +
                ", mExternalOpticsTemperature=" + getExternalOpticsTemperature() +
                ", mExternalOpticsTransmission=" + getExternalOpticsTransmission() +
                ", mReflectedTemperature=" + getReflectedTemperature() +
                ", mRelativeHumidity=" + getRelativeHumidity() +
                ", mTransmission=" + getTransmission() + "]";
    }

    @NonNull
    public native ThermalValue getAtmosphericTemperature();

    public native double getDistance();

    public native double getEmissivity();

    @NonNull
    public native ThermalValue getExternalOpticsTemperature();

    public native double getExternalOpticsTransmission();

    /**
     * <p>
     *     This field is Used for both compensation of the IR energy that is reflected onto the object and to compensate for the energy that is emitted by surrounding objects and thus constitute a reflection.
     * </p>
     *
     * @return reflected temperature of the {@link ImageParameters}.
     * @see #setReflectedTemperature(ThermalValue)
     */
    @NonNull
    public native ThermalValue getReflectedTemperature();

    public native double getRelativeHumidity();

    public native double getTransmission();

    public native void setAtmosphericTemperature(@NonNull ThermalValue value);

    public native void setDistance(double value);

    public native void setEmissivity(double value);

    public native void setExternalOpticsTemperature(@NonNull ThermalValue value);

    public native void setExternalOpticsTransmission(double value);

    /**
     * <p>
     *     This field is Used for both compensation of the IR energy that is reflected onto the object and to compensate for the energy that is emitted by surrounding objects and thus constitute a reflection.
     * </p>
     *
     * @param value the temperature you wish to set.
     * @see #getReflectedTemperature()
     */
    public native void setReflectedTemperature(@NonNull ThermalValue value);

    public native void setRelativeHumidity(double value);

    public native void setTransmission(double value);
}
