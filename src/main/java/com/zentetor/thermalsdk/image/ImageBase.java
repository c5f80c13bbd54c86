package com.zentetor.thermalsdk.image;

import java.io.Closeable;

@SuppressWarnings("unused")
public abstract class ImageBase implements Closeable {

    /**
     * Zero means no native object. isClosed reads this field, so a new instance counts as closed.
     */
    private long mNativeObjectPointer;
    /**
     * Owned objects are freed through closeNative; borrowed ones are only dropped.
     */
    private boolean mNativeObjectOwned;

    public ImageBase() {
        // Default constructor
        super();

        mNativeObjectPointer = 0L;
        mNativeObjectOwned = true;
    }

    private void destroyNativeObject() {
        // Dispose of the native object if it is still alive
        if (mNativeObjectPointer != 0L) {
            // A borrowed object is never closed here, but the pointer is still cleared below.
            if (mNativeObjectOwned) {
                // Runs while mNativeObjectPointer still holds the object; the field is cleared
                // afterwards.
                closeNative();
            }
        }

        mNativeObjectPointer = 0L;
    }

    @Override
    public void close() {
        // Closing a live borrowed image throws. Once the pointer is zero, close does nothing, so
        // repeated close is allowed.
        if ((!mNativeObjectOwned) && (mNativeObjectPointer != 0L)) {
            throw new IllegalStateException("Cannot close a borrowed image");
        }

        destroyNativeObject();
    }


	/**
	 * @return the CompassInformation
	 */
	public native CompassInformation getCompassInformation();

	/**
	 * Fallback release when close was never called. It goes through destroyNativeObject, so a
	 * borrowed image is never freed here.
	 */
	@Override
	public void finalize() throws Throwable {
		try {
			destroyNativeObject();
		} finally {
			super.finalize();
		}
	}

	/**
	 * @return the String description of this image
	 */
	public native String getDescription();

	/**
	 * @return the GPS information
	 */
	public native GpsInformation getGpsInformation();

    /**
     * @deprecated
     */
    @Deprecated
	public abstract JavaImageBuffer getImage();

	/**
	 * @return the height in pixels
	 */
	public int getHeight() {
		return getHeightNative();
	}

	/**
	 * @return the width in pixels
	 */
	public int getWidth() {
		return getWidthNative();
	}

	/**
	 * @return whether the native image is closed or not
	 */
	public boolean isClosed() {
		return mNativeObjectPointer == 0L;
	}

	/**
	 * @param rotationAngle the rotationAngle
	 */
	public void rotate(final RotationAngle rotationAngle) {
		rotateNative(rotationAngle);
	}

	/**
	 * @param compassInformation the CompassInformation
	 */
	public native void setCompassInformation(CompassInformation compassInformation);

	/**
	 * @param description the String description of this image
	 */
	public native void setDescription(String description);

	/**
	 * @param nativeObjectPointer the native object pointer
	 * @param nativeObjectOwned indicate whether the native object is owned or not
	 */
	public void setNativeObject(long nativeObjectPointer, boolean nativeObjectOwned) {
		// Release the previous native object before taking a different one
		if (mNativeObjectPointer != nativeObjectPointer) {
			destroyNativeObject();
		}
		// Passing the current pointer again keeps the object and only updates the ownership flag.
		mNativeObjectPointer = nativeObjectPointer;
		mNativeObjectOwned = nativeObjectOwned;
	}

	/**
	 * @param loggerMessage the exception message if the boolean is false
	 * @param condition the boolean value
	 */
	public void throwIfFalse(boolean condition, String loggerMessage) {
		if (!condition) {
			// Passing null makes throwIfNull raise IllegalArgumentException with the given
			// message.
			throwIfNull(null, loggerMessage);
		}
	}

	/**
	 * @param object the object to check for its nullity
	 * @param loggerMessage the exception message if the object is null
	 */
	public void throwIfNull(Object object, String loggerMessage) {
		if (object == null) {
			throw new IllegalArgumentException(loggerMessage);
		}
	}

	/**
	 * @param loggerMessage the exception message if the boolean is true
	 * @param condition the boolean value
	 */
	public void throwIfTrue(boolean condition, String loggerMessage) {
		if (condition) {
			throwIfNull(null, loggerMessage);
		}
	}
	//<editor-fold defaultstate="collapsed" desc=" JNI calls ">

	private native void closeNative();

	private native int getHeightNative();

	private native int getWidthNative();

	private native void rotateNative(final RotationAngle rotationAngle);

    /**
     * @param gpsInformation the GPS information
     */
    public native void setGpsInformation(GpsInformation gpsInformation);

    //</editor-fold>
}
