package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A read buffer for USB requests. A completed request leaves the position after the last byte
 * read, so getData returns the bytes before it.
 */
class FLIRByteBuffer {

    private final ByteBuffer buffer;

    private FLIRByteBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static FLIRByteBuffer allocate(int capacity) {
        return new FLIRByteBuffer(ByteBuffer.allocate(capacity));
    }

    public ByteBuffer get() {
        return buffer;
    }

    public byte[] getData() {
        return Arrays.copyOf(buffer.array(), buffer.position());
    }

    public void clear() {
        ((Buffer) buffer).clear();
    }
}
