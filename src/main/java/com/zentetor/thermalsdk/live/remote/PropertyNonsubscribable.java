package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;

/**
 * A property that can be read and written but not subscribed to.
 */
public abstract class PropertyNonsubscribable<T> implements Property<T> {
    @Override
    public ErrorCode subscribe(OnReceived<T> onReceived) {
        throw new UnsupportedOperationException("property cannot be subscribed to");
    }

    @Override
    public void unsubscribe() {
        throw new UnsupportedOperationException("property cannot be subscribed to");
    }
}
