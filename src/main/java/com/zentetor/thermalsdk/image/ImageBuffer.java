package com.zentetor.thermalsdk.image;

import com.zentetor.thermalsdk.utils.Consumer;

import java.nio.ByteBuffer;

/**
 * A rendered image: pixels in the given format, rows stride bytes apart.
 */
public interface ImageBuffer {
    Format getFormat();

    int getWidth();

    int getHeight();

    int getStride();

    byte[] getPixelBuffer();

    /**
     * Hands the pixels to consumer as a ByteBuffer.
     */
    void with(Consumer<ByteBuffer> consumer);

    /**
     * Pixel formats. RGBA_8888: four bytes per pixel, in the order red, green, blue, alpha.
     */
    enum Format {
        RGBA_8888
    }
}
