package com.zentetor.thermalsdk.live.remote;

/**
 * Circle measurement; created by the native side.
 */
public class RemoteCircle extends RemoteShape {
    private RemoteCircle() {
    }

    @Override
    public RemoteMeasurementType getType() {
        return RemoteMeasurementType.CIRCLE;
    }
}
