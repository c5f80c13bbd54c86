/*
 * Groups three DDE float parameters with a nested plateau histogram settings object, which is
 * created by default. equals and hashCode both cover all four fields, and the nested object is
 * compared through its own equals.
 */
package com.zentetor.thermalsdk.image;

import java.util.Objects;

public class DdeSettings extends ColorDistributionSettings {
    public PlateauHistogramEqSettings plateauHistogramEqSettings = new PlateauHistogramEqSettings();
    public float detailToBackground = 1.05f;
    public float smoothingFactor = 5000.0f;
    public float detailHeadroom = 0.0f;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DdeSettings ddeSettings = (DdeSettings) obj;
        // The three floats are checked first, so any float mismatch returns false before the
        // nested settings' equals runs.
        return  floatCompare(ddeSettings.detailToBackground, detailToBackground) &&
                floatCompare(ddeSettings.smoothingFactor, smoothingFactor) &&
                floatCompare(ddeSettings.detailHeadroom, detailHeadroom) &&
                plateauHistogramEqSettings.equals(ddeSettings.plateauHistogramEqSettings);
    }

    @Override
    public int hashCode() {

        return Objects.hash(plateauHistogramEqSettings, detailToBackground, smoothingFactor, detailHeadroom);
    }

    /**
     * Stores the given plateau settings object by reference, so later changes to that object show
     * through this instance.
     */
    private DdeSettings(
            PlateauHistogramEqSettings plateauHistogramEqSettings,
            float detailToBackground,
            float smoothingFactor,
            float detailHeadroom) {
        this.plateauHistogramEqSettings = plateauHistogramEqSettings;
        this.detailToBackground = detailToBackground;
        this.smoothingFactor = smoothingFactor;
        this.detailHeadroom = detailHeadroom;
    }
    public DdeSettings() {}
}
