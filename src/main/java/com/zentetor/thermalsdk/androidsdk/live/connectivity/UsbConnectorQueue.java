package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the USB tasks one after another, in the order they were added, on one worker thread.
 */
class UsbConnectorQueue {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public Future<ErrorCode> add(UsbDriverTask task) {
        return executor.submit(task);
    }

    public enum MessageType {
        CONNECT,
        DISCONNECT,
        SEND_CONFIG_DATA,
        SEND_FILE_IO,
        START_FRAME,
        STOP_FRAME
    }
}
