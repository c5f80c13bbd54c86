/*
 * Gives remote control over the camera's NUC calibration: a command that triggers one, a writable
 * interval setting, and read-only NUC and shutter states that can be watched. Every accessor
 * returns a new anonymous wrapper whose methods only forward to native methods on this instance,
 * so results and errors come from the native layer. Asynchronous calls report through OnReceived
 * or OnCompletion together with OnRemoteError. The Sync variants return their result directly, and
 * setSync hands back an ErrorCode instead of throwing.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;

/**
 * Allows to perform and configure the calibration (NUC) of the camera.
 */
public final class Calibration {
    private Camera mCamera;

    private Calibration() {
        // Not supposed to be instantiated by users
    }

    /**
     * Command with no result: execute reports completion through OnReceived<Void>, whose value can
     * only be null, and executeSync returns Void, so null when it returns normally.
     */
    public final Command<Void> nuc() {
        return new Command<Void>() {
            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onError) {
                nativeNucExecute(onReceived, onError);
            }

            @Override
            public boolean isAvailable() {
                return nativeNucIsAvailable();
            }

            @Override
            public Void executeSync() {
                return nativeNucExecuteSync();
            }
        };
    }


    /**
     * Unlike the two state properties, this one can be written but has no subscribe. Values cross
     * into native code as a primitive int.
     */
    public final Property<Integer> nucInterval() {
        return new PropertyNonsubscribable<Integer>() {
            @Override
            public void get(OnReceived<Integer> onReceived, OnRemoteError onError) {
                nativeNucIntervalGet(onReceived, onError);
            }

            @Override
            public boolean isAvailable() {
                return nativeNucIntervalIsAvailable();
            }

            @Override
            public Integer getSync() {
                // The native getter returns a primitive int that Java boxes here, so this getter
                // never returns null.
                return nativeNucIntervalGetSync();
            }

            @Override
            public void set(Integer value, OnCompletion onCompletion, OnRemoteError onError) {
                // Auto-unboxing happens on this call: set(null, ...) throws NullPointerException
                // in Java before the native method runs, and neither callback is invoked. setSync
                // below behaves the same way.
                nativeNucIntervalSet(value, onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(Integer value) {
                return nativeNucIntervalSetSync(value);
            }
        };
    }


    /**
     * Read-only and subscribable. subscribe returns the native ErrorCode rather than throwing, so
     * a failed subscription shows up only in that return value.
     */
    public final Property<NucState> nucState() {
        return new PropertyReadOnly<NucState>() {
            @Override
            public void get(OnReceived<NucState> onReceived, OnRemoteError onError) {
                nativeNucStateGet(onReceived, onError);
            }

            @Override
            public boolean isAvailable() {
                return nativeNucStateIsAvailable();
            }

            @Override
            public ErrorCode subscribe(OnReceived<NucState> onReceived) {
                return nativeNucStateSubscribe(onReceived);
            }

            @Override
            public void unsubscribe() {
                // Takes no callback, so it cannot name which subscriber to drop.
                nativeNucStateUnsubscribe();
            }

            @Override
            public NucState getSync() {
                return nativeNucStateGetSync();
            }
        };
    }


    /**
     * Same forwarding pattern as nucState, applied to the shutter.
     */
    public final Property<ShutterState> shutterState() {
        return new PropertyReadOnly<ShutterState>() {
            @Override
            public void get(OnReceived<ShutterState> onReceived, OnRemoteError onError) {
                nativeShutterStateGet(onReceived, onError);
            }

            @Override
            public boolean isAvailable() {
                return nativeShutterStateIsAvailable();
            }

            @Override
            public ErrorCode subscribe(OnReceived<ShutterState> onReceived) {
                return nativeShutterStateSubscribe(onReceived);
            }

            @Override
            public void unsubscribe() {
                nativeShutterStateUnsubscribe();
            }

            @Override
            public ShutterState getSync() {
                return nativeShutterStateGetSync();
            }
        };
    }


    /**
     * NucState and ShutterState both hold INVALID, BAD and UNKNOWN, but they are distinct types,
     * so a constant of one never equals a constant of the other.
     */
    public enum NucState {
        INVALID,
        PROGRESS,
        VALID_RAD,
        VALID_IMG,
        DESIRED,
        RAD_APPROX,
        BAD,
        UNKNOWN
    }

    public enum ShutterState {
        INVALID,
        OFF,
        ON,
        NUC,
        BAD,
        UNKNOWN
    }

    /************************************ native parts ***************************************/

    private native void nativeNucExecute(OnReceived<Void> onReceived, OnRemoteError onError);

    private native boolean nativeNucIsAvailable();

    private native Void nativeNucExecuteSync();

    private native void nativeNucIntervalGet(OnReceived<Integer> onReceived, OnRemoteError onError);

    private native boolean nativeNucIntervalIsAvailable();

    /**
     * The primitive int parameter is why the Java setters unbox their Integer argument before
     * calling here.
     */
    private native void nativeNucIntervalSet(int value, OnCompletion onCompletion, OnRemoteError onError);

    private native ErrorCode nativeNucIntervalSetSync(int value);

    private native int nativeNucIntervalGetSync();

    private native void nativeNucStateGet(OnReceived<NucState> onReceived, OnRemoteError onError);

    private native boolean nativeNucStateIsAvailable();

    private native ErrorCode nativeNucStateSubscribe(OnReceived<NucState> onReceived);

    private native void nativeNucStateUnsubscribe();

    private native NucState nativeNucStateGetSync();

    private native void nativeShutterStateGet(OnReceived<ShutterState> onReceived, OnRemoteError onError);

    private native boolean nativeShutterStateIsAvailable();

    private native ErrorCode nativeShutterStateSubscribe(OnReceived<ShutterState> onReceived);

    private native void nativeShutterStateUnsubscribe();

    private native ShutterState nativeShutterStateGetSync();
}
