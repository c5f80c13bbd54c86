package com.zentetor.thermalsdk.meterlink.model;

import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.zentetor.thermalsdk.log.ThermalLog;

import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Model class which represent one channel's data received from MeterLink.
 * <p>
 * Use <code>getFormatted()</code> or <code>getValue(..), getUnit(..)</code> to get value in formatted unit you wish.
 *
 * @see Channel#getFormatted()
 */
public class Channel {
    /**
     * Channel fields are public and filled in from outside. The formatting methods read quantity,
     * auxInfo and measure, so these must be set first.
     */
    private static final String TAG = "Channel";
    public SensorQuantity quantity;
    public SensorAuxInfo auxInfo;
    public SensorMeasureInfo measure;
    /**
     * raw value provided by the sensor, in units supplied by the sensor.
     *
     * @see Channel#getFormatted(TemperatureUnit)
     * @see Channel#getValue(TemperatureUnit)
     * @see Channel#getFormatted()
     * @see Channel#getValue()
     * @deprecated use getValue() instead.
     */
    @Deprecated
    public double rawValue;
    public Date timestamp;
    public int precision;
    public boolean isDifference;
    public boolean isValueValid;
    public boolean isActive;
    public String rawQuantity;
    /**
     * Unit string supplied by the sensor.
     *
     * @deprecated use getUnit() instead.
     */
    @Deprecated
    public String rawUnit;
    public Integer index;
    public Integer unitPrefix;

    /**
     * Formatted value using the device's default locale and Kelvin as temperature unit.
     *
     * @return Formatted value string with unit.
     */
    public String getFormatted() {
        // The default locale only decides which decimal separator is used.
        Locale deviceLang = Locale.getDefault();
        return getFormatted(deviceLang);

    }

    /**
     * @return Channel's unit, using Kelvin as temperature unit.
     */
    public String getUnit() {
        return getUnit(TemperatureUnit.KELVIN);
    }

    /**
     * @return Channel's value, using Kelvin as temperature unit.
     */
    public double getValue() {
        return getValue(TemperatureUnit.KELVIN);
    }

    @Override
    public int hashCode() {
        // Uses the same fields that equals() compares, so equal channels get equal hashes.
        int result = quantity != null ? quantity.hashCode() : 0;
        result = 31 * result + (auxInfo != null ? auxInfo.hashCode() : 0);
        result = 31 * result + (measure != null ? measure.hashCode() : 0);
        long temp = Double.doubleToLongBits(rawValue);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (precision ^ (precision >>> 32));
        result = 31 * result + (isDifference ? 1 : 0);
        result = 31 * result + (isValueValid ? 1 : 0);
        result = 31 * result + (isActive ? 1 : 0);
        result = 31 * result + (rawQuantity != null ? rawQuantity.hashCode() : 0);
        result = 31 * result + (rawUnit != null ? rawUnit.hashCode() : 0);
        result = 31 * result + (index != null ? index.hashCode() : 0);
        result = 31 * result + (unitPrefix != null ? unitPrefix.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Channel channel = (Channel) o;

        if (Double.compare(channel.rawValue, rawValue) != 0) return false;
        if (!Objects.equals(timestamp, channel.timestamp)) return false;
        if (precision != channel.precision) return false;
        if (isDifference != channel.isDifference) return false;
        if (isValueValid != channel.isValueValid) return false;
        if (isActive != channel.isActive) return false;
        // Enum fields are compared by identity.
        if (!(quantity == channel.quantity)) return false;
        if (!(auxInfo == channel.auxInfo)) return false;
        if (!(measure == channel.measure)) return false;
        if (!Objects.equals(rawQuantity, channel.rawQuantity))
            return false;
        if (!Objects.equals(rawUnit, channel.rawUnit))
            return false;
        if (!Objects.equals(index, channel.index)) return false;
        return Objects.equals(unitPrefix, channel.unitPrefix);
    }

    @Override
    public String toString() {
        return "Channel{" +
                "quantity=" + quantity +
                ", auxInfo=" + auxInfo +
                ", measure=" + measure +
                ", value=" + rawValue +
                ", timestamp=" + timestamp +
                ", precision=" + precision +
                ", isDifference=" + isDifference +
                ", isValueValid=" + isValueValid +
                ", isActive=" + isActive +
                ", rawQuantity='" + rawQuantity + '\'' +
                ", rawUnit='" + rawUnit + '\'' +
                ", index='" + index + '\'' +
                ", unitPrefix='" + unitPrefix + '\'' +
                '}';
    }

    /**
     * Temperatures default to Kelvin.
     */
    public String getFormatted(final Locale locale) {
        return getFormatted(locale, TemperatureUnit.KELVIN);
    }

    /**
     * Extracts the unit part of the string returned by {@link Channel#getFormatted(TemperatureUnit)}.
     *
     * @param temperatureUnit temperature unit used for formatting
     * @return unit String representation from formatted string value returned by {@link Channel#getFormatted(TemperatureUnit)} , i.e. if returned "1,43 °C",  "°C" is returned; rawUnit if the string can't be split.
     * @see Channel#getFormatted(TemperatureUnit)
     */
    public String getUnit(final TemperatureUnit temperatureUnit) {
        final String formattedValue = getFormatted(temperatureUnit);
        // Expects exactly "value unit" separated by one space, e.g. "1,43 °C" gives ["1,43",
        // "°C"]. Any other number of parts falls back to rawUnit.
        final String[] splitted = formattedValue.split(" ");
        if (splitted.length == 2) {
            return splitted[1];
        } else {
            ThermalLog.e(TAG, "getValue(): returning rawUnit, because can't split input: " + formattedValue);
            return rawUnit;
        }
    }

    /**
     * Extracts the numeric part of the string returned by {@link Channel#getFormatted(TemperatureUnit)}.
     *
     * @param temperatureUnit temperature unit used for formatting
     * @return value from formatted string value returned by {@link Channel#getFormatted(TemperatureUnit)} , i.e. if returned "1,43 °C", 1.43 is returned; rawValue if it can't be parsed.
     * @see Channel#getFormatted(TemperatureUnit)
     */
    public double getValue(final TemperatureUnit temperatureUnit) {
        final String formattedValue = getFormatted(temperatureUnit);
        final String[] splitted = formattedValue.split(" ");
        if (splitted.length == 2) {
            final double value;
            try {
                // A comma separator is turned into a dot so Double.parseDouble accepts it, e.g.
                // "1,43" gives 1.43. Any other separator fails parsing and falls back to rawValue.
                value = Double.parseDouble(splitted[0].replace(',', '.'));
            } catch (NumberFormatException e) {
                ThermalLog.e(TAG, "getValue(): NumberFormatException parsing value: " + splitted[0]);
                // The fallback rawValue is in the sensor's own units, not necessarily in
                // temperatureUnit.
                return rawValue;
            }
            return value;
        } else {
            ThermalLog.e(TAG, "getValue(): returning rawValue, because can't split input: " + formattedValue);
            return rawValue;
        }
    }

    /**
     * Returns formatted value using the device's default locale
     *
     * @param temperatureUnit Input temperature unit
     * @return Formatted value depending on {@code temperatureUnit}
     */
    public String getFormatted(final TemperatureUnit temperatureUnit) {
        Locale deviceLang = Locale.getDefault();
        return getFormatted(deviceLang, temperatureUnit);
    }

    /**
     * Returns formatted value
     *
     * @param locale          Custom locale for formatting
     * @param temperatureUnit Input temperature unit
     * @return Formatted value
     */
    public String getFormatted(final Locale locale, final TemperatureUnit temperatureUnit) {
        // Only the decimal separator is taken from the locale; the rest of the formatting is done
        // by the native method.
        final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(locale);
        final char decimalSeparator = decimalFormatSymbols.getDecimalSeparator();
        // Enums are passed as ordinals, so reordering their constants changes the numbers the
        // native formatter receives. A null temperatureUnit, quantity, auxInfo or measure throws
        // NullPointerException.
        return getFormattedNative(decimalSeparator, temperatureUnit.ordinal(), quantity.ordinal(),
                auxInfo.ordinal(), measure.ordinal(), rawValue, timestamp, precision, isDifference,
                isValueValid, isActive, rawQuantity, rawUnit, index, unitPrefix);
    }

    private static native String getFormattedNative(char decimalSeparator, int temperatureUnitOrdinal,
                                                    int quantity, int auxInfo, int measure, double rawValue,
                                                    Date timestamp, int precision, boolean isDifference,
                                                    boolean isValueValid, boolean isActive, String rawQuantity,
                                                    String rawUnit, Integer index, Integer unitPrefix);

}
