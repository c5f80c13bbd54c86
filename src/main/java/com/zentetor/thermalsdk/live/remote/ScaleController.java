/*
 * Controls the temperature scale of a live camera through four properties: whether the scale is
 * active, whether it adjusts automatically, and its minimum and maximum. Every wrapper method
 * calls a native method that takes no id argument. Temperatures cross the native boundary as plain
 * doubles in Kelvin: setters convert with asKelvin, and synchronous getters wrap the raw double in
 * a ThermalValue tagged KELVIN. autoAdjust is the only property here that offers subscribe and
 * unsubscribe.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.zentetor.thermalsdk.image.ThermalValue;
import com.zentetor.thermalsdk.live.Camera;

/**
 * Controls for the range of the temperature scale.
 */
public final class ScaleController {

    private Camera mCamera;

    /**
     * Private and empty, so no other Java class can construct a controller through it.
     */
    private ScaleController() {
    }

    //**************************************************************************
    // Getters and setters
    //**************************************************************************

    /**
     * Whether the scale is active.
     */
    public final Property<Boolean> active() {
        // The Boolean is unboxed for the native setters, so a null value throws
        // NullPointerException. getSync boxes a primitive result and never returns null.
        return new PropertyNonsubscribable<Boolean>() {
            @Override
            public void get(OnReceived<Boolean> pOnReceived, OnRemoteError pOnError) {
                nativeActiveGet(pOnReceived, pOnError);
            }

            @Override
            public boolean isAvailable() {
                return nativeActiveIsAvailable();
            }

            @Override
            public Boolean getSync() {
                return nativeActiveGetSync();
            }

            @Override
            public void set(Boolean value, OnCompletion pOnComplete, OnRemoteError pOnError) {
                nativeActiveSet(value, pOnComplete, pOnError);
            }

            @Override
            public ErrorCode setSync(Boolean value) {
                return nativeActiveSetSync(value);
            }
        };
    }

    /**
     * Enables or disables the auto adjustment of the scale.
     */
    public final Property<Boolean> autoAdjust() {
        // The only property here built directly on Property, so it adds subscribe and unsubscribe
        // to get and set.
        return new Property<Boolean>() {
            @Override
            public void get(OnReceived<Boolean> pOnReceived, OnRemoteError pOnError) {
                nativeAutoAdjustGet(pOnReceived, pOnError);
            }

            @Override
            public boolean isAvailable() {
                return nativeAutoAdjustIsAvailable();
            }

            @Override
            public ErrorCode subscribe(OnReceived<Boolean> pOnReceived) {
                // Hands pOnReceived to native code and returns the native ErrorCode instead of
                // throwing on failure.
                return nativeAutoAdjustSubscribe(pOnReceived);
            }

            @Override
            public void unsubscribe() {
                // No receiver is passed, so the Java side does not say which earlier subscribe
                // call this ends.
                nativeAutoAdjustUnsubscribe();
            }

            @Override
            public Boolean getSync() {
                return nativeAutoAdjustGetSync();
            }

            @Override
            public void set(Boolean value, OnCompletion pOnComplete, OnRemoteError pOnError) {
                nativeAutoAdjustSet(value, pOnComplete, pOnError);
            }

            @Override
            public ErrorCode setSync(Boolean value) {
                return nativeAutoAdjustSetSync(value);
            }
        };
    }

    /**
     * The maximum value of the scale, in Kelvin on the native side.
     */
    public final Property<ThermalValue> max() {
        // A new wrapper is built per call; the temperature crosses the boundary as a bare double.
        return new PropertyNonsubscribable<ThermalValue>() {
            @Override
            public void get(OnReceived<ThermalValue> pOnReceived, OnRemoteError pOnError) {
                // The native callback delivers a Double, so the caller's ThermalValue receiver is
                // handed over inside a LineOrScaleReceiver, which the native method accepts as an
                // OnReceived of Double.
                nativeMaxGet(new LineOrScaleReceiver(pOnReceived, 1), pOnError);
            }

            @Override
            public boolean isAvailable() {
                return nativeMaxIsAvailable();
            }

            @Override
            public ThermalValue getSync() {
                // The raw double is treated as Kelvin and wrapped as such. Callers wanting another
                // unit convert the returned ThermalValue themselves.
                return new ThermalValue(nativeMaxGetSync(), TemperatureUnit.KELVIN);
            }

            @Override
            public void set(ThermalValue value, OnCompletion pOnComplete, OnRemoteError pOnError) {
                // asKelvin normalizes whatever unit the caller used before sending, so the native
                // setter only ever receives Kelvin. A null value throws NullPointerException at
                // this call.
                nativeMaxSet(value.asKelvin().value, pOnComplete, pOnError);
            }

            @Override
            public ErrorCode setSync(ThermalValue value) {
                return nativeMaxSetSync(value.asKelvin().value);
            }
        };
    }

    /**
     * The minimum value of the scale, in Kelvin on the native side.
     */
    public final Property<ThermalValue> min() {
        return new PropertyNonsubscribable<ThermalValue>() {
            @Override
            public void get(OnReceived<ThermalValue> pOnReceived, OnRemoteError pOnError) {

                // Same pattern as max, except the caller's receiver is wrapped in a
                // CircleOrScaleReceiver before the native Double callback is registered.
                nativeMinGet(new CircleOrScaleReceiver(pOnReceived, 1), pOnError);
            }

            @Override
            public boolean isAvailable() {
                return nativeMinIsAvailable();
            }

            @Override
            public ThermalValue getSync() {
                // As with max, the primitive double is wrapped as Kelvin, so getSync never returns
                // null.
                return new ThermalValue(nativeMinGetSync(), TemperatureUnit.KELVIN);
            }

            @Override
            public void set(ThermalValue value, OnCompletion pOnComplete, OnRemoteError pOnError) {
                nativeMinSet(value.asKelvin().value, pOnComplete, pOnError);
            }

            @Override
            public ErrorCode setSync(ThermalValue value) {
                // The value is converted to Kelvin first, mirroring max.setSync, and the native
                // ErrorCode is returned unchanged.
                return nativeMinSetSync(value.asKelvin().value);
            }
        };
    }


    //**************************************************************************
    // Native methods
    //**************************************************************************

    private native boolean nativeActiveIsAvailable();

    private native void nativeActiveGet(OnReceived<Boolean> pOnReceived, OnRemoteError pOnError);

    private native boolean nativeActiveGetSync();

    private native void nativeActiveSet(boolean value, OnCompletion pOnComplete, OnRemoteError pOnError);

    private native ErrorCode nativeActiveSetSync(boolean value);

    private native boolean nativeAutoAdjustIsAvailable();

    private native void nativeAutoAdjustGet(OnReceived<Boolean> pOnReceived, OnRemoteError pOnError);

    private native ErrorCode nativeAutoAdjustSubscribe(OnReceived<Boolean> pOnReceived);

    private native void nativeAutoAdjustUnsubscribe();

    private native boolean nativeAutoAdjustGetSync();

    private native void nativeAutoAdjustSet(boolean value, OnCompletion pOnComplete, OnRemoteError pOnError);

    private native ErrorCode nativeAutoAdjustSetSync(boolean value);

    /**
     * The max and min natives, apart from nativeMinGet, are package-private final rather than
     * private, so other classes in this package can call them directly.
     */
    final native boolean nativeMaxIsAvailable();

    final native void nativeMaxGet(OnReceived<Double> pOnReceived, OnRemoteError pOnError);

    final native double nativeMaxGetSync();

    final native void nativeMaxSet(double value, OnCompletion pOnComplete, OnRemoteError pOnError);

    final native ErrorCode nativeMaxSetSync(double value);

    final native boolean nativeMinIsAvailable();

    private native void nativeMinGet(OnReceived<Double> pOnReceived, OnRemoteError pOnError);

    final native double nativeMinGetSync();

    final native void nativeMinSet(double value, OnCompletion pOnComplete, OnRemoteError pOnError);

    final native ErrorCode nativeMinSetSync(double value);
}
