/*
 * Exposes remote control of the camera's optical focus: a one-shot autofocus command and three
 * writable settings, for how focus is calculated, the focus distance and the autofocus mode. Each
 * accessor returns a new anonymous wrapper that forwards every call to a matching native method on
 * this instance. The three settings are PropertyNonsubscribable wrappers that implement no
 * subscribe, so their values are read by calling get or getSync. Writes go through set, with
 * OnCompletion and OnRemoteError callbacks, or through setSync, which returns an ErrorCode.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;

/**
 * Allows to command and configure a camera's optical focus.
 */
public final class Focus {
    private Camera mCamera;

    private Focus() {
        // Not supposed to be instantiated by users
    }

    /**
     * Result-less command: execute delivers null to OnReceived<Void>, and executeSync returns null
     * when it returns normally.
     */
    public final Command<Void> autofocus() {
        return new Command<Void>() {
            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onError) {
                nativeAutofocusExecute(onReceived, onError);
            }

            @Override
            public boolean isAvailable() {
                return nativeAutofocusIsAvailable();
            }

            @Override
            public Void executeSync() {
                return nativeAutofocusExecuteSync();
            }
        };
    }


    /**
     * Values pass to native code as enum objects with no unboxing step, so unlike Calibration's
     * nucInterval, a null value is handed to the native setter as is rather than failing in Java.
     */
    public final Property<CalculationMethod> calculationMethod() {
        return new PropertyNonsubscribable<CalculationMethod>() {
            @Override
            public void get(OnReceived<CalculationMethod> onReceived, OnRemoteError onError) {
                nativeFocusCalculationMethodGet(onReceived, onError);
            }

            @Override
            public boolean isAvailable() {
                return nativeFocusCalculationMethodIsAvailable();
            }

            @Override
            public CalculationMethod getSync() {
                return nativeFocusCalculationMethodGetSync();
            }

            @Override
            public void set(CalculationMethod value, OnCompletion onCompletion, OnRemoteError onError) {
                // Completion and failure arrive only through the two callbacks; nothing is
                // returned here.
                nativeFocusCalculationMethodSet(value, onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(CalculationMethod value) {
                // Reports the outcome as an ErrorCode instead of throwing.
                return nativeFocusCalculationMethodSetSync(value);
            }
        };
    }


    /**
     * The distance is a choice among the three Distance constants rather than a number, so set can
     * only pass NEAR, FAR, AUTO or null.
     */
    public final Property<Distance> distance() {
        return new PropertyNonsubscribable<Distance>() {
            @Override
            public void get(OnReceived<Distance> onReceived, OnRemoteError onError) {
                nativeFocusDistanceGet(onReceived, onError);
            }

            @Override
            public boolean isAvailable() {
                return nativeFocusDistanceIsAvailable();
            }

            @Override
            public Distance getSync() {
                return nativeFocusDistanceGetSync();
            }

            @Override
            public void set(Distance value, OnCompletion onCompletion, OnRemoteError onError) {
                nativeFocusDistanceSet(value, onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(Distance value) {
                return nativeFocusDistanceSetSync(value);
            }
        };
    }


    /**
     * Same read and write pattern as calculationMethod, for the AutoFocusMode value.
     */
    public final Property<AutoFocusMode> mode() {
        return new PropertyNonsubscribable<AutoFocusMode>() {
            @Override
            public void get(OnReceived<AutoFocusMode> onReceived, OnRemoteError onError) {
                nativeFocusModeGet(onReceived, onError);
            }

            @Override
            public boolean isAvailable() {
                return nativeFocusModeIsAvailable();
            }

            @Override
            public AutoFocusMode getSync() {
                return nativeFocusModeGetSync();
            }

            @Override
            public void set(AutoFocusMode value, OnCompletion onCompletion, OnRemoteError onError) {
                nativeFocusModeSet(value, onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(AutoFocusMode value) {
                return nativeFocusModeSetSync(value);
            }
        };
    }


    /**
     * CalculationMethod and Distance both have an AUTO constant, but they are separate types, so
     * one AUTO never equals the other.
     */
    public enum CalculationMethod {
        CONTRAST,
        LASER,
        AUTO
    }

    /**
     * Read and written only through the mode property.
     */
    public enum AutoFocusMode {
        NORMAL,
        CONTINUOUS
    }

    public enum Distance {
        NEAR,
        FAR,
        AUTO
    }

    /************************************ native parts ***************************************/

    private native void nativeAutofocusExecute(OnReceived<Void> onReceived, OnRemoteError onError);

    private native boolean nativeAutofocusIsAvailable();

    private native Void nativeAutofocusExecuteSync();

    private native void nativeFocusCalculationMethodGet(OnReceived<CalculationMethod> onReceived, OnRemoteError onError);

    private native boolean nativeFocusCalculationMethodIsAvailable();

    private native void nativeFocusCalculationMethodSet(CalculationMethod value, OnCompletion onCompletion, OnRemoteError onError);

    private native ErrorCode nativeFocusCalculationMethodSetSync(CalculationMethod value);

    private native CalculationMethod nativeFocusCalculationMethodGetSync();

    private native void nativeFocusDistanceGet(OnReceived<Distance> onReceived, OnRemoteError onError);

    private native boolean nativeFocusDistanceIsAvailable();

    /**
     * Receives the enum object exactly as the caller passed it to set.
     */
    private native void nativeFocusDistanceSet(Distance value, OnCompletion onCompletion, OnRemoteError onError);

    private native ErrorCode nativeFocusDistanceSetSync(Distance value);

    private native Distance nativeFocusDistanceGetSync();

    private native void nativeFocusModeGet(OnReceived<AutoFocusMode> onReceived, OnRemoteError onError);

    private native boolean nativeFocusModeIsAvailable();

    /**
     * Receives the AutoFocusMode exactly as passed to set, with completion reported through the
     * callbacks.
     */
    private native void nativeFocusModeSet(AutoFocusMode value, OnCompletion onCompletion, OnRemoteError onError);

    private native ErrorCode nativeFocusModeSetSync(AutoFocusMode value);

    private native AutoFocusMode nativeFocusModeGetSync();
}
