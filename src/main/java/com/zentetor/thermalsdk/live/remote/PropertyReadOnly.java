package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;

/**
 * A property that can be read and subscribed to but not written.
 */
public abstract class PropertyReadOnly<T> implements Property<T> {
    @Override
    public void set(T value, OnCompletion onCompletion, OnRemoteError onRemoteError) {
        throw new UnsupportedOperationException("read-only property");
    }

    @Override
    public ErrorCode setSync(T value) {
        throw new UnsupportedOperationException("read-only property");
    }
}
