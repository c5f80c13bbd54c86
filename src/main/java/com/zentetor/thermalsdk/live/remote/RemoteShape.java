package com.zentetor.thermalsdk.live.remote;

/**
 * A measurement shape on the camera, identified by its type and id.
 */
public abstract class RemoteShape {
    /**
     * Set by the native side that creates the shape.
     */
    protected int id;

    public abstract RemoteMeasurementType getType();
}
