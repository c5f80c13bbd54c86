/*
 * Turns both write methods into UnsupportedOperationException, on top of the subscription methods
 * the parent already rejects, so subclasses implement only isAvailable, get and getSync.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;

/**
 * A property that can only be read.
 */
public abstract class PropertyNonsubscribableAndReadOnly<T> extends PropertyNonsubscribable<T> {
    @Override
    public void set(T value, OnCompletion onCompletion, OnRemoteError onRemoteError) {
        throw new UnsupportedOperationException("read-only property");
    }

    @Override
    public ErrorCode setSync(T value) {
        throw new UnsupportedOperationException("read-only property");
    }
}
