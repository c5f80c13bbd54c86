/*
 * Holds one image's statistics in six final public fields: three ThermalValue readings, a
 * ThermalDelta and two Points. Equality and hashing run over all six fields through Objects.equals
 * and Objects.hash, so null fields are tolerated and two instances match only when every field
 * matches.
 */
package com.zentetor.thermalsdk.image;

import java.util.Objects;

/**
 * <p>
 *     Statistics for an {@link ImageBase} object, including
 *     {@code min}, {@code max}, {@code average}, {@code standardDeviation}, {@code coldSpot} and {@code hotSpot}.
 * </p>
 */
public final class ImageStatistics {

    public final ThermalValue min;
    public final ThermalValue max;
    public final ThermalValue average;
    public final ThermalDelta standardDeviation;
    public final Point coldSpot;
    public final Point hotSpot;

    /**
     * The constructor is private, so no other Java class can create an instance.
     */
    private ImageStatistics(ThermalValue min, ThermalValue max, ThermalValue average, ThermalDelta standardDeviation,
                            Point coldSpot, Point hotSpot) {
        this.min = min;
        this.max = max;
        this.average = average;
        this.standardDeviation = standardDeviation;
        this.coldSpot = coldSpot;
        this.hotSpot = hotSpot;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageStatistics that = (ImageStatistics) o;
        return Objects.equals(min, that.min) &&
                Objects.equals(max, that.max) &&
                Objects.equals(average, that.average) &&
                Objects.equals(standardDeviation, that.standardDeviation) &&
                Objects.equals(coldSpot, that.coldSpot) &&
                Objects.equals(hotSpot, that.hotSpot);
    }

    @Override
    public int hashCode() {
        return Objects.hash(min, max, average, standardDeviation, coldSpot, hotSpot);
    }

    @Override
    public String toString() {
        // Each field prints through its own toString, and a null field prints as "null".
        return "ImageStatistics{" +
                "min=" + min +
                ", max=" + max +
                ", average=" + average +
                ", standardDeviation=" + standardDeviation +
                ", coldSpot=" + coldSpot +
                ", hotSpot=" + hotSpot + "}";
    }
}
