/*
 * Exposes a single-point measurement on a remote camera as two property objects: a writable
 * position and a read-only temperature value. Each wrapper method forwards to a native call with
 * the inherited id first, followed by the value or callbacks. The class keeps no fields of its
 * own.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalValue;

/**
 * Spot measurement.
 */
public class RemoteSpot extends RemoteShape {

    @Override
    public RemoteMeasurementType getType() {
        return RemoteMeasurementType.SPOT;
    }

    /**
     * Private and empty, so no other Java class can create a spot through it.
     */
    private RemoteSpot() {
    }

    //**************************************************************************
    // Getters and setters
    //**************************************************************************

    /*
    Position property of thermal point
    */
    public final Property<Point> position() {
        // A new wrapper is built per call. get and set report through callbacks, while getSync and
        // setSync return the Point or an ErrorCode directly.
        return new PropertyNonsubscribable<Point>() {
            @Override
            public void get(OnReceived<Point> pOnReceived, OnRemoteError pOnError) {
                nativePositionGet(id, pOnReceived, pOnError);
            }

            @Override
            public boolean isAvailable() {
                return nativePositionIsAvailable(id);
            }

            @Override
            public Point getSync() {
                return nativePositionGetSync(id);
            }

            @Override
            public void set(Point value, OnCompletion pOnComplete, OnRemoteError pOnError) {
                nativePositionSet(id, value, pOnComplete, pOnError);
            }

            @Override
            public ErrorCode setSync(Point value) {
                return nativePositionSetSync(id, value);
            }
        };
    }


    /**
     * The value of the spot.
     */
    public final Property<ThermalValue> value() {
        // Read-only wrapper offering only get, isAvailable and getSync. The reading is requested
        // for the same id that position() writes to.
        return new PropertyNonsubscribableAndReadOnly<ThermalValue>() {
            @Override
            public void get(OnReceived<ThermalValue> pOnReceived, OnRemoteError pOnError) {
                nativeValueGet(id, pOnReceived, pOnError);
            }

            @Override
            public boolean isAvailable() {
                return nativeValueIsAvailable(id);
            }

            @Override
            public ThermalValue getSync() {
                return nativeValueGetSync(id);
            }
        };
    }

    //**************************************************************************
    // Native methods
    //**************************************************************************
    private native void nativePositionGet(int id, OnReceived<Point> pOnReceived, OnRemoteError pOnError);

    /**
     * Every native here takes id first, the reverse of most RemoteRectangle natives, so the
     * wrappers must match these signatures exactly.
     */
    private native Point nativePositionGetSync(int id);
    
    private native boolean nativePositionIsAvailable(int id);
    
    private native void nativePositionSet(int id, Point value, OnCompletion pOnComplete, OnRemoteError pOnError);
    
    private native ErrorCode nativePositionSetSync(int id, Point value);
    
    private native boolean nativeValueIsAvailable(int id);
    
    private native void nativeValueGet(int id, OnReceived<ThermalValue> pOnReceived, OnRemoteError pOnError);
    
    private native ThermalValue nativeValueGetSync(int id);

    
}
