/*
 * Carries no parameters, so equals treats any two instances of exactly this class as equal.
 * hashCode defers to the parent class.
 */
package com.zentetor.thermalsdk.image;

public class HistogramEqualizationSettings extends ColorDistributionSettings {

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
            return true;
        }
		return obj != null && getClass() == obj.getClass();
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public HistogramEqualizationSettings() {}
}
