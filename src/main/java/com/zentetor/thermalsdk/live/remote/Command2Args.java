package com.zentetor.thermalsdk.live.remote;

/**
 * A camera command with two arguments.
 */
public interface Command2Args<T, A, B> {
    boolean isAvailable();

    void execute(OnReceived<T> onReceived, OnRemoteError onRemoteError, A arg1, B arg2);

    T executeSync(A arg1, B arg2);
}
