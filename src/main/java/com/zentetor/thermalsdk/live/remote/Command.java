package com.zentetor.thermalsdk.live.remote;

/**
 * A camera command without arguments.
 */
public interface Command<T> {
    boolean isAvailable();

    void execute(OnReceived<T> onReceived, OnRemoteError onRemoteError);

    T executeSync();
}
