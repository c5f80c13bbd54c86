package com.zentetor.thermalsdk.live.remote;

/**
 * A camera command with one argument.
 */
public interface Command1Arg<T, A> {
    boolean isAvailable();

    void execute(OnReceived<T> onReceived, OnRemoteError onRemoteError, A arg);

    T executeSync(A arg);
}
