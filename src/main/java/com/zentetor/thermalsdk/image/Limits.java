package com.zentetor.thermalsdk.image;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * <p>
 *     The {@link Limits} class holds the value limits for certain parameters.
 *     <br><br>
 *     Methods in this class, returning a {@link Limits.Range}, return a range for {@code Double} values.
 *     <br><br>
 *     The limits are:
 *     <li>{@code ReferenceTemperature}
 *     <li>{@code Emissivity}
 *     <li>{@code RelativeHumidity}
 *     <li>{@code Distance}
 *     <li>{@code AtmosphericTemperature}
 *     <li>{@code ReflectedTemperature}
 *     <li>{@code ExternalOpticsTemperature}
 *     <li>{@code Transmission}
 *     <li>{@code ExternalOpticsTransmission}
 * </p>
 */
class Limits {

    /**
     * Static, so every Limits instance shares these ranges. Each getter returns the stored Range
     * object itself, not a copy: setMinimum/setMaximum on a returned range change it for all
     * callers. A getter returns null while its field holds no range.
     */
    private static Limits.Range<Double> mAtmosphericTemperature;
    private static Limits.Range<Double> mDistance;
    private static Limits.Range<Double> mEmissivity;
    private static Limits.Range<Double> mExternalOpticsTemperature;
    private static Limits.Range<Double> mExternalOpticsTransmission;
    private static Limits.Range<Double> mReferenceTemperature;
    private static Limits.Range<Double> mReflectedTemperature;
    private static Limits.Range<Double> mRelativeHumidity;
    private static Limits.Range<Double> mTransmission;

    /**
     * Instances carry no state of their own. Because Range is an inner, non-static class, a Limits
     * instance is still needed as the enclosing instance to create one, e.g. limits.new
     * Range<>(0.0, 1.0).
     */
    public Limits() {
    }

    /**
     * <p>
     *     Returns the limit for the {@code AtmosphericTemperature} parameter.
     * </p>
     *
     * @return Returns a {@code Limits.Range<Double>} instance defining the limit for this parameter.
     */
    public static Range<Double> getAtmosphericTemperature() {
        return mAtmosphericTemperature;
    }

    /**
     * <p>
     *     Returns the limit for the {@code Distance} parameter.
     * </p>
     *
     * @return Returns a {@code Limits.Range<Double>} instance defining the limit for this parameter.
     */
    public static Range<Double> getDistance() {
        return mDistance;
    }

    /**
     * <p>
     *     Returns the limit for the {@code Emissivity} parameter.
     * </p>
     *
     * @return Returns a {@code Limits.Range<Double>} instance defining the limit for this parameter.
     */
    public static Range<Double> getEmissivity() {
        return mEmissivity;
    }

    /**
     * <p>
     *     Returns the limit for the {@code ExternalOpticsTemperature} parameter.
     * </p>
     *
     * @return Returns a {@code Limits.Range<Double>} instance defining the limit for this parameter.
     */
    public static Range<Double> getExternalOpticsTemperature() {
        return mExternalOpticsTemperature;
    }

    /**
     * <p>
     *     Returns the limit for the {@code ExternalOpticsTransmission} parameter.
     * </p>
     *
     * @return Returns a {@code Limits.Range<Double>} instance defining the limit for this parameter.
     */
    public static Range<Double> getExternalOpticsTransmission() {
        return mExternalOpticsTransmission;
    }

    /**
     * <p>
     *     Returns the limit for the {@code ReferenceTemperature} parameter.
     * </p>
     *
     * @return Returns a {@code Limits.Range<Double>} instance defining the limit for this parameter.
     */
    public static Range<Double> getReferenceTemperature() {
        return mReferenceTemperature;
    }

    /**
     * <p>
     *     Returns the limit for the {@code ReflectedTemperature} parameter.
     * </p>
     *
     * @return Returns a {@code Limits.Range<Double>} instance defining the limit for this parameter.
     */
    public static Range<Double> getReflectedTemperature() {
        return mReflectedTemperature;
    }

    /**
     * <p>
     *     Returns the limit for the {@code RelativeHumidity} parameter.
     * </p>
     *
     * @return Returns a {@code Limits.Range<Double>} instance defining the limit for this parameter.
     */
    public static Range<Double> getRelativeHumidity() {
        return mRelativeHumidity;
    }

    /**
     * <p>
     *     Returns the limit for the {@code Transmission} parameter.
     * </p>
     *
     * @return Returns a {@code Limits.Range<Double>} instance defining the limit for this parameter.
     */
    public static Range<Double> getTransmission() {
        return mTransmission;
    }

    /**
     * <p>
     *     Represents a range that is mutable, has a {@code max} and a {@code min}-value and keeps the type of the object the range is assigned to.
     * </p>
     * @param <T> The type of the object that the {@link Limits.Range} is assigned to. The range can support any object extending the {@code Object} class.
     */
    public class Range<T> {

        /**
         * Bounds are stored and changed independently; nothing here enforces minimum <= maximum.
         */
        private T mMinimum;
        private T mMaximum;

        /**
         * References are stored as given; null bounds are accepted.
         */
        public Range(T minimum, T maximum) {
            this.mMinimum = minimum;
            this.mMaximum = maximum;
        }

        public T getMinimum() {
            return mMinimum;
        }

        public T getMaximum() {
            return mMaximum;
        }

        /**
         * No ordering check: a minimum above the current maximum is accepted.
         */
        public void setMinimum(T minimum) {
            this.mMinimum = minimum;
        }

        public void setMaximum(T maximum) {
            this.mMaximum = maximum;
        }

        /**
         * <p>
         *     Meant to check if the range of the object contains {@code range}. Not implemented yet.
         * </p>
         * @param range The range you wish to validate to be inside (being {@code range} object).
         * @return Currently always {@code false}.
         */
        public boolean containsRange(@NonNull Range<T> range) {
            // TODO - implement an inside-outside boolean + check the bounds if containing the range
            return false;
        }

        /**
         * <p>
         *     Meant to check if the range of the object contains {@code value}. Not implemented yet.
         * </p>
         * @param value The value you wish to validate to be inside (being {@code value} object).
         * @return Currently always {@code false}.
         */
        public boolean containsValue(@NonNull T value) {
            // TODO - implement an inside-outside boolean + check the bounds if containing the value
            return false;
        }

        /**
         * <p>
         *     Meant to check if the bounds of {@code this} are inside the bounds of {@code mainRange}. Not implemented yet.
         * </p>
         * @param mainRange The range you wish to validate that {@code this} object is inside (the bigger of the two; being this the {@code mainRange} object).
         * @return Currently always {@code false}.
         */
        public boolean isInsideRange(@NonNull Range<T> mainRange) {
            // TODO - implement an inside-outside boolean + check the bounds if the main changes are applied
            return false;
        }

        /**
         * instanceof Range matches ranges of any type argument and any enclosing Limits instance.
         * Only the two bounds decide equality.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Range)) return false;
            Range<?> range = (Range<?>) o;
            return Objects.equals(mMinimum, range.mMinimum) &&
                    Objects.equals(mMaximum, range.mMaximum);
        }

        @Override
        public int hashCode() {
            // Range is mutable, so this hash changes after setMinimum/setMaximum. Do not mutate a
            // range while it is held in a hashed collection.
            return Objects.hash(mMinimum, mMaximum);
        }

        @Override
        public String toString() {
            // The type name comes from the minimum's runtime class, so a null minimum throws
            // NullPointerException here.
            return "Range<"+mMinimum.getClass().getSimpleName()+">: " +
                    "from=" + mMinimum +
                    ", to=" + mMaximum;
        }

        /**
         * <p>
         *     Meant to check that the range is valid. Not implemented yet.
         * </p>
         * @return Currently always {@code false}.
         */
        public boolean isValid() {
            // TODO - add validity check over here
            return false;
        }
    }
}
