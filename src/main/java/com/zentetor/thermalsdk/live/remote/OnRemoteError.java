package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;

/**
 * Called from native code when a remote operation has failed.
 */
public interface OnRemoteError {
    void onRemoteError(ErrorCode errorCode);
}
