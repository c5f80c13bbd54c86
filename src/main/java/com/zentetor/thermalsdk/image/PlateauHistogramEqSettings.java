package com.zentetor.thermalsdk.image;

import java.util.Objects;

/**
 * <p>
 * Settings specific for plateau histogram equalization.
 * The linear part is "no emphasis" on any area. The plateau part "emphasis" areas with a lot of pixels to
 * provide more image contrast.
 * </p>
 */
public class PlateauHistogramEqSettings extends ColorDistributionSettings {

    /**
     * Ignore parts with small number of pixels
     * amount of merge of "no empathies" with "plateau"
     * Range is 0 to infinite, typical value 0.25.
     * <ul>
     * <li>0.0 only "no emphases (linear)"</li>
     * <li>0.25 (+ linearPercent=40) small plateau effect, more linear</li>
     * <li>1.0 50/50 linear, plateau</li>
     * <li>1.5 larger plateau effect. more overflow saturation, loss in details on median</li>
     * </ul>
     */
    public float maxGain;

    /**
     * Reduce large bins (range: [0.5..3],)
     */
    public float percentPerBin;

    /**
     * Mix plateau histogram with linear one [0..60]
     * Recommend 40 for color, 0.5 for gray scale
     */
    public float linearPercent;

    /**
     * Ignore very low/high parts [0..10]
     * Recommend 0.5 for color, 2.0 for gray scale
     */
    public float outlierPercent;

    /**
     * Emphasis for darker colors [0.2..1.0]
     */
    public float gamma;

    /**
     * Defaults: maxGain 0.25 is the documented typical value, and percentPerBin 3.0 is the top of
     * its documented range. linearPercent 40 and outlierPercent 0.5 are the recommended values for
     * color.
     */
    public PlateauHistogramEqSettings() {
        this.maxGain = 0.25f;
        this.percentPerBin = 3.0f;
        this.linearPercent = 40.0f;
        this.outlierPercent = 0.5f;
        this.gamma = 0.92f;
    }

    /**
     * Values are stored without checking them against the documented ranges.
     */
    private PlateauHistogramEqSettings(float maxGain, float percentPerBin, float linearPercent, float outlierPercent,
                                       float gamma) {
        this.maxGain = maxGain;
        this.percentPerBin = percentPerBin;
        this.linearPercent = linearPercent;
        this.outlierPercent = outlierPercent;
        this.gamma = gamma;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlateauHistogramEqSettings that = (PlateauHistogramEqSettings) o;
        // All five fields take part through the base-class floatCompare. hashCode covers the same
        // five. The fields are public and mutable, so the hash changes when they are edited.
        return floatCompare(that.maxGain, maxGain) &&
                floatCompare(that.percentPerBin, percentPerBin) &&
                floatCompare(that.linearPercent, linearPercent) &&
                floatCompare(that.outlierPercent, outlierPercent) &&
                floatCompare(that.gamma, gamma);
    }

    @Override
    public int hashCode() {
        return Objects.hash(maxGain, percentPerBin, linearPercent, outlierPercent, gamma);
    }
}
