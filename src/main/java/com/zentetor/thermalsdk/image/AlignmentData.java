package com.zentetor.thermalsdk.image;

/**
 * Plain mutable holder; the setters accept any value, including negative sizes or pans.
 */
class AlignmentData {

	private int mPanX;
	private int mPanY;
	private int mWidth;
	private int mHeight;
	private float mRotation;
	private float mZoom;

	/**
	 * @return the height in pixels
	 */
	public int getHeight() {
		return mHeight;
	}

	/**
	 * @return the amount of pan in the x-direction in pixels
	 */
	public int getPanX() {
		return mPanX;
	}

	/**
	 * @return the amount of pan in the y-direction in pixels
	 */
	public int getPanY() {
		return mPanY;
	}

	/**
	 * @return the rotation factor
	 */
	public float getRotation() {
		return mRotation;
	}

	/**
	 * @return the width in pixels
	 */
	public int getWidth() {
		return mWidth;
	}

	/**
	 * @return the zoom factor
	 */
	public float getZoom() {
		return mZoom;
	}

	/**
	 * @param height the height in pixels
	 */
	public void setHeight(int height) {
		mHeight = height;
	}

	/**
	 * @param panX the pan x value
	 */
	public void setPanX(int panX) {
		mPanX = panX;
	}

	/**
	 * @param panY the pan y value
	 */
	public void setPanY(int panY) {
		mPanY = panY;
	}

	/**
	 * @param rotation  the rotation factor
	 */
	public void setRotation(float rotation) {
		mRotation = rotation;
	}

	/**
	 * @param width the width in pixels
	 */
	public void setWidth(int width) {
		mWidth = width;
	}

	/**
	 * @param zoom the zoom factor
	 */
	public void setZoom(float zoom) {
		mZoom = zoom;
	}

	/**
	 * @return the String representation of AlignmentData
	 */
	@Override
	public String toString() {
		// Lists width and height before pan, unlike the field declaration order.
		return "AlignmentData [mWidth=" + mWidth + ", mHeight=" + mHeight + ", mPanX=" + mPanX + ", mPanY=" + mPanY
				+ ", mRotation=" + mRotation + ", mZoom=" + mZoom + "]";
	}

	/**
	 * All fields keep Java defaults, so zoom and rotation read 0.0 until they are set.
	 */
	public AlignmentData() {}

}
