/*
 * Pairs a platform bitmap of type T with the ImageBuffer that owns it, and either one may be null.
 * Subclasses supply allocation, size queries and recycling.
 */
package com.zentetor.thermalsdk.image;

public abstract class Bitmap<T> {
    protected T mBitmap;    // The implementation bitmap, can be null

    protected ImageBuffer mImageBuffer; // The ImageBuffer owning this bitmap, can be null

    public T getBitMap() {
        return mBitmap;
    }

    public ImageBuffer getBuffer() {
        return mImageBuffer;
    }

    public Bitmap(T bitmap, ImageBuffer imageBuffer) {
        mBitmap = bitmap;
        mImageBuffer = imageBuffer;
    }

    /**
     * Starts with no platform bitmap, so getBitMap returns null here.
     */
    public Bitmap(ImageBuffer imageBuffer) {
        mBitmap = null;
        mImageBuffer = imageBuffer;
    }

    /**
     * Passes a null owner, so getBuffer returns null for bitmaps wrapped this way.
     */
    public Bitmap(T bitmap) {
        this(bitmap, null);
    }

    public abstract void allocateBitmap();

    public abstract void allocateBitmap(int width, int height, ImageBuffer.Format bitmapFormat);

    public abstract long getAllocationByteCount();

    public abstract int getHeight();

    public abstract int getWidth();

    public abstract void recycle();
}
