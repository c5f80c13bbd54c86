/*
 * Has the same shape and defaults as the DDE settings: three floats plus a nested plateau
 * histogram settings object. equals and hashCode both cover all four fields.
 */
package com.zentetor.thermalsdk.image;

import java.util.Objects;

public class EntropySettings extends ColorDistributionSettings {
	public PlateauHistogramEqSettings plateauHistogramEqSettings = new PlateauHistogramEqSettings();
	public float detailToBackground = 1.05f;
	public float smoothingFactor = 5000.0f;
	public float detailHeadroom = 0.0f;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
            return true;
        }
		// Because the classes must match exactly, this never equals a DdeSettings, even when every
		// value is identical.
		if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
		EntropySettings entropySettings = (EntropySettings) obj;
        // The nested settings' own equals decides the result only after all three floats have
        // passed floatCompare.
        return floatCompare(entropySettings.detailToBackground, detailToBackground) &&
                floatCompare(entropySettings.smoothingFactor, smoothingFactor) &&
                floatCompare(entropySettings.detailHeadroom, detailHeadroom) &&
                plateauHistogramEqSettings.equals(entropySettings.plateauHistogramEqSettings);
	}

	@Override
	public int hashCode() {

		return Objects.hash(plateauHistogramEqSettings, detailToBackground, smoothingFactor, detailHeadroom);
	}

	/**
	 * Keeps the given plateau settings object by reference rather than copying it, so both holders
	 * see later changes.
	 */
	private EntropySettings(
			PlateauHistogramEqSettings plateauHistogramEqSettings,
			float detailToBackground,
			float smoothingFactor,
			float detailHeadroom) {
		this.plateauHistogramEqSettings = plateauHistogramEqSettings;
		this.detailToBackground = detailToBackground;
		this.smoothingFactor = smoothingFactor;
		this.detailHeadroom = detailHeadroom;
	}
	public EntropySettings() {}
}
