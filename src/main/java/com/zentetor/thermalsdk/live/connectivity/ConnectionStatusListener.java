package com.zentetor.thermalsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;

/**
 * Listener notified when a connection is lost.
 */
public interface ConnectionStatusListener
{
    /**
     * Fired when the connection is lost
     * @param errorCode Status of the camera connection
     */
    void onDisconnected(ErrorCode errorCode);
}
