/*
 * Exposes a voice recording's raw bytes and sound format; the only constructor is private and sets
 * neither field.
 */
package com.zentetor.thermalsdk.image;

import java.io.ByteArrayInputStream;

public class VoiceAnnotation {
    private byte[] data;
    private VoiceAnnotationFormat format;

    private VoiceAnnotation() {
    }

    public byte[] getData() {
        return data;
    }

    public VoiceAnnotationFormat getSoundFormat() {
        return format;
    }

    /**
     * Each call wraps the same array in a new stream, so reading starts at the first byte.
     */
    public ByteArrayInputStream getStream() {
        return new ByteArrayInputStream(data);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("VoiceAnnotation { ");

        // A null data array is reported as a size of 0 bytes.
        sb.append("format: ").append(format.name()).
            append(", size: ").append(data != null ? data.length : 0).
            append(" bytes }");

        return sb.toString();
    }
}
