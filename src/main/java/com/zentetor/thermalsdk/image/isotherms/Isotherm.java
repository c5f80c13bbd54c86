/*
 * Describes and validates isotherm settings before they reach an image. A caller sets properties
 * on a Builder with chained setters. build() then checks the properties the chosen type requires,
 * drops the ones that type does not use, and packs the rest into an IsothermHolder.
 * IsothermCollection.add reads the holder's package-private fields and passes them to a native add
 * call, which returns an Isotherm whose getters and setters are native methods.
 * IsothermCollection.contains and remove compare mThermalImage to check the image and pass isoId
 * to the native call.
 */
package com.zentetor.thermalsdk.image.isotherms;

import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.ThermalValue;
import com.zentetor.thermalsdk.log.ThermalLog;

/**
 * Isotherm is a part of ThermalImage that is used for highlighting the areas in an image that have temperatures matching
 * predetermined conditions.
 *
 * Conditions (or <b>isotherm types</b>) are represented in ThermalSDK as subclasses of {@link Isotherm}.
 * Each of those subclasses has its own set of unique props that control its behavior.
 *
 * A new isotherm is described with a {@link Builder} and added to an image through
 * {@link IsothermCollection#add(Isotherm.IsothermHolder)}, which returns a handle to the newly created isotherm.
 * Isotherms already added to an image can be enumerated with {@link IsothermCollection#getAll()}, which
 * returns a new list on every call.
 */
public abstract class Isotherm {
    /**
     * Log tag for the warnings build() writes when a property the chosen type ignores has been
     * set.
     */
    private static final String TAG = Isotherm.class.getSimpleName();
    // Identifier of the isotherm on the native side
    int isoId;
    // Image the isotherm belongs to
    ThermalImage mThermalImage;


    /**
     * Collects settings in mutable fields and checks nothing until build(), so setters can be
     * called in any order. A later call to the same setter replaces the earlier value. Type and
     * blending mode are fixed by the constructor; every other field starts null, meaning unset.
     */
    public static class Builder {
        private final IsothermType type;
        /**
         * blendingMode is never checked in build(), so a null here is carried in the holder
         * straight into the native add call.
         */
        private final BlendingMode blendingMode;
        private ThermalValue cutoff;
        private Float insulationFactor;
        private Float airHumidity;
        private Float airHumidityAlarmLevel;
        private ThermalValue atmosphericTemperature;
        private ThermalValue intervalLow;
        private ThermalValue intervalHigh;
        private ThermalValue outdoorAirTemperature;
        private ThermalValue indoorAirTemperature;
        private PresetColor presetColor;
        private CustomColor customColor;

        /**
         * Construct a {@link Builder}.
         *
         * @param type The type of new isotherm.
         * @param blendingMode The blending mode used on new isotherm.
         */
        public Builder(IsothermType type, BlendingMode blendingMode) {
            this.type = type;
            this.blendingMode = blendingMode;
        }

        public Builder airHumidity(Float airHumidity) {
            this.airHumidity = airHumidity;
            return this;
        }

        public Builder airHumidityAlarmLevel(Float airHumidityAlarmLevel) {
            this.airHumidityAlarmLevel = airHumidityAlarmLevel;
            return this;
        }

        public Builder atmosphericTemperature(ThermalValue atmosphericTemperature) {
            this.atmosphericTemperature = atmosphericTemperature;
            return this;
        }

        /**
         * Each call returns a new holder and leaves the builder unchanged, so one builder can
         * produce several holders. The color check runs before any type check, so a builder
         * missing both colors fails with the color message whatever its type.
         */
        public IsothermHolder build() {
            // Both colors may be set. The holder keeps both, and IsothermCollection.add then uses
            // presetColor and ignores customColor.
            if (presetColor == null && customColor == null) {
                throw new IllegalStateException("Isotherm must define either presetColor or customColor");
            }

            // ABOVE and BELOW share one rule set: only cutoff is kept. The interval bounds draw a
            // warning and are dropped, while humidity and insulation fields are dropped with no
            // warning.
            if (type == IsothermType.ABOVE || type == IsothermType.BELOW) {
                if (cutoff == null) {
                    throw new IllegalStateException("This type of isotherm requires cutoff value to be set.");
                }
                if (intervalLow != null) {
                    ThermalLog.w(TAG, "Ignoring property \"intervalLow\" set for isotherm type " + type.name());
                }
                if (intervalHigh != null) {
                    ThermalLog.w(TAG, "Ignoring property \"intervalHigh\" set for isotherm type " + type.name());
                }
                // Arguments are positional and several share a type. Swapping two ThermalValue or
                // Float slots would still compile but store values in the wrong fields, so this
                // order must match the IsothermHolder constructor.
                return new IsothermHolder(
                        type,
                        cutoff,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        blendingMode,
                        presetColor,
                        customColor
                );
            } else if (type == IsothermType.INTERVAL) {
                if (intervalLow == null) {
                    throw new IllegalStateException("This type of isotherm requires intervalLow value to be set.");
                }
                if (intervalHigh == null) {
                    throw new IllegalStateException("This type of isotherm requires intervalHigh value to be set.");
                }
                if (cutoff != null) {
                    ThermalLog.w(TAG, "Ignoring property \"cutoff\" set for isotherm type " + type.name());
                }

                // Both bounds are taken through asKelvin() before subtracting. Equal bounds give 0
                // and pass. If the Kelvin values are 298.15 high and 303.15 low, the difference is
                // -5 and build() throws.
                double diff = intervalHigh.asKelvin().value - intervalLow.asKelvin().value;
                if (diff < 0) {
                    throw new IllegalStateException("High interval value cannot be smaller than low interval value.");
                }

                return new IsothermHolder(
                        type,
                        null,
                        intervalLow,
                        intervalHigh,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        blendingMode,
                        presetColor,
                        customColor
                );
            } else if (type == IsothermType.HUMIDITY) {
                // Humidity values are optional; a null skips the range check and reaches the
                // holder as null. When set, the range is inclusive: 0 and 100 pass, while -0.1 or
                // 100.5 throw. The comparison unboxes the Float, which is why it sits inside the
                // null check.
                if (airHumidity != null) {
                    if (airHumidity < 0) {
                        throw new IllegalStateException("Air humidity can't be below 0.0");
                    }

                    if (airHumidity > 100.0f) {
                        throw new IllegalStateException("Air humidity can't be above 100.0");
                    }
                }

                if (airHumidityAlarmLevel != null) {
                    if (airHumidityAlarmLevel < 0) {
                        throw new IllegalStateException("Air humidity alarm level can't be below 0.0");
                    }

                    if (airHumidityAlarmLevel > 100.0f) {
                        throw new IllegalStateException("Air humidity alarm level can't be above 100.0");
                    }
                }

                // atmosphericTemperature goes through with no check and may be null.
                return new IsothermHolder(
                        type,
                        null,
                        null,
                        null,
                        airHumidity,
                        airHumidityAlarmLevel,
                        atmosphericTemperature,
                        null,
                        null,
                        null,
                        blendingMode,
                        presetColor,
                        customColor
                );
            } else if (type == IsothermType.INSULATION) {
                // Uses the same inclusive 0 to 100 rule as humidity. Indoor and outdoor air
                // temperatures are passed on unchecked and may be null.
                if (insulationFactor != null) {
                    if (insulationFactor < 0) {
                        throw new IllegalStateException("Insulation factor can't be below 0.0");
                    }

                    if (insulationFactor > 100.0f) {
                        throw new IllegalStateException("Insulation factor can't be above 100.0");
                    }
                }

                return new IsothermHolder(
                        type,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        indoorAirTemperature,
                        outdoorAirTemperature,
                        insulationFactor,
                        blendingMode,
                        presetColor,
                        customColor
                );
            } else {
                // Reached by any type not named above, including a null type, since every branch
                // compares with ==.
                throw new IllegalStateException("Unsupported isotherm type");
            }

        }

        public Builder customColor(CustomColor customColor) {
            this.customColor = customColor;
            return this;
        }

        /**
         * Only ABOVE and BELOW use cutoff. INTERVAL logs a warning and drops it, and HUMIDITY and
         * INSULATION drop it with no warning.
         */
        public Builder cutoff(ThermalValue cutoff) {
            this.cutoff = cutoff;
            return this;
        }

        public Builder indoorAirTemperature(ThermalValue indoorAirTemperature) {
            this.indoorAirTemperature = indoorAirTemperature;
            return this;
        }

        public Builder insulationFactor(Float insulationFactor) {
            this.insulationFactor = insulationFactor;
            return this;
        }

        public Builder intervalHigh(ThermalValue intervalHigh) {
            this.intervalHigh = intervalHigh;
            return this;
        }

        public Builder intervalLow(ThermalValue intervalLow) {
            this.intervalLow = intervalLow;
            return this;
        }

        public Builder outdoorAirTemperature(ThermalValue outdoorAirTemperature) {
            this.outdoorAirTemperature = outdoorAirTemperature;
            return this;
        }

        public Builder presetColor(PresetColor presetColor) {
            this.presetColor = presetColor;
            return this;
        }

    }

    /**
     * Carries validated settings from build() to IsothermCollection.add. The constructor is
     * private, so outside Isotherm a holder can only come from build(). Its fields are
     * package-private, so other code in this package can still read or change them.
     */
    public static class IsothermHolder {
        /**
         * Selects which native add call IsothermCollection.add makes. build() leaves every field
         * the type does not use as null.
         */
        IsothermType type;
        ThermalValue cutoff;
        ThermalValue intervalLow;
        ThermalValue intervalHigh;
        Float airHumidity;
        Float airHumidityAlarmLevel;
        ThermalValue atmosphericTemperature;
        ThermalValue indoorAirTemperature;
        ThermalValue outdoorAirTemperature;
        Float insulationFactor;
        BlendingMode blendingMode;
        PresetColor presetColor;
        CustomColor customColor;

        private IsothermHolder(IsothermType type,
                               ThermalValue cutoff,
                               ThermalValue intervalLow,
                               ThermalValue intervalHigh,
                               Float airHumidity,
                               Float airHumidityAlarmLevel,
                               ThermalValue atmosphericTemperature,
                               ThermalValue indoorAirTemperature,
                               ThermalValue outdoorAirTemperature,
                               Float insulationFactor,
                               BlendingMode blendingMode,
                               PresetColor presetColor,
                               CustomColor customColor) {
            this.type = type;
            this.cutoff = cutoff;
            this.intervalLow = intervalLow;
            this.intervalHigh = intervalHigh;
            this.airHumidity = airHumidity;
            this.airHumidityAlarmLevel = airHumidityAlarmLevel;
            this.atmosphericTemperature = atmosphericTemperature;
            this.indoorAirTemperature = indoorAirTemperature;
            this.outdoorAirTemperature = outdoorAirTemperature;
            this.insulationFactor = insulationFactor;
            this.blendingMode = blendingMode;
            this.presetColor = presetColor;
            this.customColor = customColor;
        }
    }

    /**
     * Obtain the type of an existing isotherm.
     *
     * @return The type of isotherm.
     */
    public abstract IsothermType getType();

    /**
     * Determine the blending mode of an existing isotherm.
     *
     * @return The blending mode of isotherm.
     */
    public native BlendingMode getBlendingMode();

    /**
     * Determine the preset color of an existing isotherm.
     *
     * @return The preset color used on isotherm.
     */
    public native PresetColor getPresetColor();

    /**
     * Determine the custom color of an existing isotherm.
     *
     * @return The custom color used on isotherm.
     */
    public native CustomColor getCustomColor();

}
