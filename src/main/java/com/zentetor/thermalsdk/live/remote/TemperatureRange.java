/*
 * Exposes two remote camera properties, the list of temperature ranges as min/max ThermalValue
 * pairs and the index of the selected range, as Property objects. Each property method returns a
 * new anonymous Property whose methods call native methods on this instance. The ranges property
 * can only be read, while the selected index can also be written and subscribed to.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.ThermalValue;
import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.utils.Pair;

import java.util.ArrayList;

public final class TemperatureRange {
    private Camera mCamera;

    /**
     * With the constructor private, other classes cannot create instances with new.
     */
    private TemperatureRange() {
    }

    /**
     * A new read-only, non-subscribable property is built on every call. Asynchronous reads report
     * through the given callbacks, while getSync returns the list directly.
     */
    public final Property<ArrayList<Pair<ThermalValue, ThermalValue>>> ranges() {
        return new PropertyNonsubscribableAndReadOnly<ArrayList<Pair<ThermalValue, ThermalValue>>>() {
            @Override
            public void get(final OnReceived<ArrayList<Pair<ThermalValue, ThermalValue>>> onReceived, final OnRemoteError onRemoteError) {
                nativeTemperatureRangesGet(onReceived, onRemoteError);
            }

            @Override
            public boolean isAvailable() {
                return nativeTemperatureRangesIsAvailable();
            }

            @Override
            public ArrayList<Pair<ThermalValue, ThermalValue>> getSync() {
                return nativeTemperatureRangesGetSync();
            }
        };
    }

    /**
     * The selected index supports async and sync get and set, plus subscribe and unsubscribe, each
     * passed straight to its native counterpart.
     */
    public final Property<Integer> selectedIndex() {
        return new Property<Integer>() {
            @Override
            public void get(final OnReceived<Integer> onReceived, final OnRemoteError onRemoteError) {
                nativeSelectedIndexGet(onReceived, onRemoteError);
            }

            @Override
            public boolean isAvailable() {
                return nativeSelectedIndexIsAvailable();
            }

            // The ErrorCode comes from the native layer and is returned unchanged, so callers
            // check it to learn whether the subscription took effect.
            @Override
            public ErrorCode subscribe(final OnReceived<Integer> onReceived) {
                return nativeSelectedIndexSubscribe(onReceived);
            }

            @Override
            public void unsubscribe() {
                nativeSelectedIndexUnsubscribe();
            }

            @Override
            public Integer getSync() {
                return nativeSelectedIndexGetSync();
            }

            // The boxed index is unboxed to int for the native call, so passing null throws
            // NullPointerException before anything reaches native code.
            @Override
            public void set(final Integer index, final OnCompletion onCompletion, final OnRemoteError onRemoteError) {
                nativeSelectedIndexSet(index, onCompletion, onRemoteError);
            }

            // As with set, newValue is unboxed to int, so a null value throws NullPointerException
            // here instead of returning an ErrorCode.
            @Override
            public ErrorCode setSync(Integer newValue) {
                return nativeSelectedIndexSetSync(newValue);
            }
        };
    }

    /* Properties */
    /* -- ranges -- */
    private native void nativeTemperatureRangesGet(OnReceived<ArrayList<Pair<ThermalValue, ThermalValue>>> onReceived, OnRemoteError onRemoteError);
    private native boolean nativeTemperatureRangesIsAvailable();
    private native ArrayList<Pair<ThermalValue, ThermalValue>> nativeTemperatureRangesGetSync();

    /* -- selectedIndex -- */
    private native void nativeSelectedIndexGet(OnReceived<Integer> onReceived, OnRemoteError onRemoteError);
    private native boolean nativeSelectedIndexIsAvailable();
    private native ErrorCode nativeSelectedIndexSubscribe(OnReceived<Integer> onReceived);
    private native void nativeSelectedIndexUnsubscribe();
    private native Integer nativeSelectedIndexGetSync();
    /**
     * The index parameter is a primitive int, which is why the Integer wrappers above unbox their
     * argument.
     */
    private native void nativeSelectedIndexSet(int index, OnCompletion onCompletion, OnRemoteError onRemoteError);
    private native ErrorCode nativeSelectedIndexSetSync(int index);
}
