package com.zentetor.thermalsdk.image;

@SuppressWarnings({"unused"})
class AutoGainControl {

	public float getLowerThreshold() {
		return 0.0f;
	}

	// Always returns null, so callers must handle a missing rectangle.
	public Rectangle getRectangle() {
		return null;
	}

	public float getUpperThreshold() {
		return 0.0f;
	}

	// Always reports disabled.
	public boolean isEnabled() {
		return false;
	}

	/**
	 * @param enabled true if enabled
	 */
	public void setEnabled(boolean enabled) {
	}

	/**
	 * @param lowerThreshold the lower threshold
	 */
	public void setLowerThreshold(float lowerThreshold) {
	}

	/**
	 * @param rectangle the rectangle
	 */
	public void setRectangle(Rectangle rectangle) {
	}

	/**
	 * @param upperThreshold the upper threshold
	 */
	public void setUpperThreshold(float upperThreshold) {
	}

	public AutoGainControl() {}
}
