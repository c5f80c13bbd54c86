package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;

/**
 * A camera property that can be read, written and subscribed to.
 */
public interface Property<T> {
    boolean isAvailable();

    void get(OnReceived<T> onReceived, OnRemoteError onRemoteError);

    T getSync();

    void set(T value, OnCompletion onCompletion, OnRemoteError onRemoteError);

    ErrorCode setSync(T value);

    ErrorCode subscribe(OnReceived<T> onReceived);

    void unsubscribe();
}
