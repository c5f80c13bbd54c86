/*
 * Wraps an Android bitmap in the SDK's Bitmap base class and fills it from an ImageBuffer. The
 * ImageBuffer factory sizes the Android bitmap from the buffer's width and height in RGBA_8888. It
 * then registers a CallbackDispatcher with id 0 on the buffer, and that dispatcher's accept copies
 * pixel bytes into this bitmap through copyPixels. mBitmap and mImageBuffer are inherited shared
 * state, and recycle clears both, so getWidth, getHeight and getAllocationByteCount must only be
 * called before recycle.
 */
package com.zentetor.thermalsdk.androidsdk.image;

import android.os.Build;

import com.zentetor.thermalsdk.image.Bitmap;
import com.zentetor.thermalsdk.image.ImageBuffer;

import java.nio.ByteBuffer;

public class BitmapAndroid extends Bitmap<android.graphics.Bitmap> {

    private BitmapAndroid(android.graphics.Bitmap bitmap, ImageBuffer imageBuffer) {
        super(bitmap, imageBuffer);
    }

    private BitmapAndroid(ImageBuffer imageBuffer) {
        super(imageBuffer);
    }

    /**
     * Constructs a FLIR proxy object for an android bitmap
     *
     * @param bitmap
     */
    public BitmapAndroid(android.graphics.Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public android.graphics.Bitmap getBitMap() {
        return mBitmap;
    }

    /**
     * Create a plain bitmap with no image data.
     *
     * @param widthInPixels  width
     * @param heightInPixels height
     * @param format         Image buffer format.
     * @return The created bitmap object
     */
    public static BitmapAndroid createBitmap(int widthInPixels, int heightInPixels, ImageBuffer.Format format) {
        // A zero width or height passes this check; only negative sizes and a null format are
        // rejected here.
        if (widthInPixels < 0 || heightInPixels < 0 || format == null) {
            throw new IllegalArgumentException("Can't create Bitmap with a height:" + heightInPixels
                    + " width:" + widthInPixels + " and config:" + format);
        }

        // Both fields start as null and allocateBitmap then sets only mBitmap, so getBuffer
        // returns null for bitmaps made by this factory.
        BitmapAndroid bitmap = new BitmapAndroid(null, null);

        bitmap.allocateBitmap(widthInPixels, heightInPixels, format);
        return bitmap;
    }

    public static BitmapAndroid createBitmap(ImageBuffer imageBuffer) {

        BitmapAndroid bitmap = new BitmapAndroid(imageBuffer);
        // The buffer must already be stored, because allocateBitmap() reads its width and height.
        bitmap.allocateBitmap();
        return bitmap;
    }

    private void copyPixelsToBitmap(ByteBuffer imageBytes) {
        // copyPixelsFromBuffer reads from the buffer's current position, so it needs at least
        // width × height × 4 bytes for ARGB_8888; for example, 640 × 480 needs 1,228,800 bytes.
        mBitmap.copyPixelsFromBuffer(imageBytes);
    }

    public static void copyPixels(BitmapAndroid frameBitmap, ByteBuffer imageBuffer) {
        frameBitmap.copyPixelsToBitmap(imageBuffer);
    }

    @Override
    public void allocateBitmap(int widthInPixels, int heightInPixels, ImageBuffer.Format format) {
        // Only RGBA_8888 is handled, and it maps to Android's ARGB_8888, which also stores four
        // bytes per pixel; any other format throws.
        switch (format) {
            case RGBA_8888:
                android.graphics.Bitmap.Config config = android.graphics.Bitmap.Config.ARGB_8888;
                // Both branches get the same width, height and config.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mBitmap = android.graphics.Bitmap.createBitmap(widthInPixels, heightInPixels, config);
                } else {
                    mBitmap = android.graphics.Bitmap.createBitmap(widthInPixels, heightInPixels, config);
                }
                break;
            default:
                throw new RuntimeException("Unsupported ImageBuffer.Format=" + format.name());
        }
    }

    @Override
    public long getAllocationByteCount() {
        return mBitmap.getAllocationByteCount();
    }

    @Override
    public void recycle() {
        // The null check makes a second recycle call a no-op for the Android bitmap.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        mImageBuffer = null;
    }

    @Override
    public ImageBuffer getBuffer() {
        return mImageBuffer;
    }

    @Override
    public void allocateBitmap() {

        allocateBitmap(mImageBuffer.getWidth(), mImageBuffer.getHeight(), ImageBuffer.Format.RGBA_8888);
        // The callback writes into mBitmap, so the Android bitmap is created before the callback
        // is attached.
        mImageBuffer.with(new CallbackDispatcher(0, this));
    }

    @Override
    public int getWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return mBitmap.getHeight();
    }
}
