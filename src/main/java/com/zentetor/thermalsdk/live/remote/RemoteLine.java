package com.zentetor.thermalsdk.live.remote;

/**
 * Line measurement; created by the native side.
 */
public class RemoteLine extends RemoteShape {
    private RemoteLine() {
    }

    @Override
    public RemoteMeasurementType getType() {
        return RemoteMeasurementType.LINE;
    }
}
