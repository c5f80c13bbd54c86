/*
 * Holds a pixel array with its format, width, height and stride as public final fields, set either
 * by the public constructor or by the nested Builder, which checks its inputs first. Callers read
 * the data through the getters or through with(), which hands a consumer a ByteBuffer wrapping the
 * same array, so writes through that buffer change pixelBuffer. Equality compares the array
 * contents, not the array reference.
 */
package com.zentetor.thermalsdk.image;

import androidx.annotation.NonNull;

import com.zentetor.thermalsdk.utils.Consumer;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

/**
 * <p>
 *     The {@link JavaImageBuffer} class is a Java-object form of the image buffer.
 *     It supports, through the format given to it, different pixel formats.
 * </p>
 * <p>
 *     This class is also used when an {@link ImageBuffer} entity is requested for a visual or scale image on the {@link ThermalImage}.
 * </p>
 * <i>This class provides all the general methods and information about an {@link ImageBuffer} object.</i>
 */
public class JavaImageBuffer implements ImageBuffer {

    public final byte[] pixelBuffer;
    public final ImageBuffer.Format format;
    public final int width;
    public final int height;
    public final int stride;

    /**
     * Sets both references to null and every size to -1; it is private and is not called by the
     * other constructor or by the Builder.
     */
    private JavaImageBuffer() {
        this.pixelBuffer = null;
        this.format = null;
        this.width = -1;
        this.height = -1;
        this.stride = -1;
    }

    /**
     * Runs no checks, so a null array or a negative size is stored unchanged, unlike with
     * Builder.build().
     */
    public JavaImageBuffer(byte[] pixelBuffer, ImageBuffer.Format format, int width, int height, int stride) {
        this.pixelBuffer = pixelBuffer;
        this.format = format;
        this.width = width;
        this.height = height;
        this.stride = stride;
    }

    /**
     * Fields start at null and 0, so an unset width, height or stride passes build() as 0, while
     * an unset format or pixelBuffer makes build() throw.
     */
    public static class Builder {
        private ImageBuffer.Format format;
        private int height;
        private byte[] pixelBuffer;
        private int stride;
        private int width;

        /**
         * A missing value raises IllegalStateException, while a negative size raises
         * IllegalArgumentException from throwIfNegative.
         */
        private static void throwIfNull(@NonNull String parameterName, Object arg) {
            if (arg == null) {
                throw new IllegalStateException(parameterName + " object is not allowed to be null");
            }
        }

        private static void throwIfNegative(@NonNull String parameterName, int arg) {
            if (arg < 0) {
                throw new IllegalArgumentException(parameterName + " object is not allowed to be less than 0");
            }
        }

        /**
         * The checks run in the order format, pixelBuffer, width, height, stride, and only the
         * first failure is reported.
         */
        public JavaImageBuffer build() {
            throwIfNull("format", this.format);
            throwIfNull("pixelBuffer", this.pixelBuffer);
            throwIfNegative("width", this.width);
            throwIfNegative("height", this.height);
            throwIfNegative("stride", this.stride);

            return new JavaImageBuffer(this.pixelBuffer, this.format, this.width, this.height, this.stride);
        }

        /**
         * Each setter returns this for chaining, and a repeated call overwrites the earlier value.
         */
        public Builder format(ImageBuffer.Format format) {
            this.format = format;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder pixelBuffer(byte[] pixelBuffer) {
            this.pixelBuffer = pixelBuffer;
            return this;
        }

        public Builder stride(int stride) {
            this.stride = stride;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }
    }

    @Override
    public ImageBuffer.Format getFormat() {
        return format;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public byte[] getPixelBuffer() {
        return pixelBuffer;
    }

    @Override
    public int getStride() {
        return stride;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void with(@NonNull Consumer<ByteBuffer> consumer) {
        consumer.accept(getPixelBufferByteBuffer());
    }

    @NonNull
    private ByteBuffer getPixelBufferByteBuffer() {
        // ByteBuffer.wrap shares the array rather than copying it, with position 0 and limit equal
        // to its length.
        return ByteBuffer.wrap(this.pixelBuffer);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JavaImageBuffer that = (JavaImageBuffer) o;
        // Arrays.equals compares the bytes element by element, so two buffers with separate but
        // identical arrays are equal; format is compared by reference.
        return height == that.height &&
                width == that.width &&
                stride == that.stride &&
                Arrays.equals(pixelBuffer, that.pixelBuffer) &&
                format == that.format;
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(height, width, stride, format);
        // Folding Arrays.hashCode in keeps hashing consistent with equals: equal array contents
        // give equal hashes.
        result = 31 * result + Arrays.hashCode(pixelBuffer);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the array length, not its bytes.
        return "JavaImageBuffer{" +
                "format=" + format +
                ", pixelBufferLength=" + pixelBuffer.length +
                ", height=" + height +
                ", width=" + width +
                ", stride=" + stride + "}";
    }
}
