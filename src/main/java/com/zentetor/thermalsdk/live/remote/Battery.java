/*
 * Exposes two read-only values of the connected camera's battery, its charging state and its
 * charge percentage, as property objects whose every method forwards straight to a matching native
 * method on this instance. Each accessor builds a fresh anonymous PropertyReadOnly on every call,
 * and the wrappers keep no state of their own, so several wrappers for one property all reach the
 * same native calls. Values come back through the OnReceived callback of get and subscribe, with
 * get failures going to OnRemoteError, or are returned directly by getSync.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;

/**
 * Allows to query information about the battery in the connected camera.
 */
public final class Battery {
    private Camera mCamera;

    private Battery() {
        // Not supposed to be instantiated by users
    }

    /**
     * A new wrapper is made on each call, so keeping or dropping one has no effect on the others;
     * whichever wrapper calls unsubscribe reaches the same native method.
     */
    public final Property<ChargingState> chargingState() {
        return new PropertyReadOnly<ChargingState>() {
            @Override
            public void get(OnReceived<ChargingState> onReceived, OnRemoteError onError) {
                nativeChargingStateGet(onReceived, onError);
            }

            @Override
            public boolean isAvailable() {
                return nativeChargingStateIsAvailable();
            }

            @Override
            public ErrorCode subscribe(OnReceived<ChargingState> onReceived) {
                return nativeChargingStateSubscribe(onReceived);
            }

            @Override
            public void unsubscribe() {
                // Takes no callback, so it cannot name which subscriber to drop; what is removed
                // is decided by the native call alone.
                nativeChargingStateUnsubscribe();
            }

            @Override
            public ChargingState getSync() {
                return nativeChargingStateGetSync();
            }
        };
    }


    /**
     * Same forwarding pattern as chargingState, with values boxed as Integer.
     */
    public final Property<Integer> percentage() {
        return new PropertyReadOnly<Integer>() {
            @Override
            public void get(OnReceived<Integer> onReceived, OnRemoteError onError) {
                nativePercentageGet(onReceived, onError);
            }

            @Override
            public boolean isAvailable() {
                return nativePercentageIsAvailable();
            }

            @Override
            public ErrorCode subscribe(OnReceived<Integer> onReceived) {
                return nativePercentageSubscribe(onReceived);
            }

            @Override
            public void unsubscribe() {
                nativePercentageUnsubscribe();
            }

            @Override
            public Integer getSync() {
                // The native getter returns an Integer object rather than an int, so unboxing the
                // result throws NullPointerException if the native side hands back null.
                return nativePercentageGetSync();
            }
        };
    }


    /**
     * Values reach Java only through the native charging-state methods below, which hand these
     * constants over as enum objects.
     */
    public enum ChargingState {
        DEVELOPER,
        NO_CHARGING,
        MANAGED_CHARGING,
        CHARGING_SMART_PHONE,
        FAULT,
        FAULT_HEAT,
        FAULT_BAD_CHARGER,
        CHARGING_SMART_PHONE_FAULT_HEAT,
        MANAGED_CHARGING_ONLY,
        CHARGING_SMART_PHONE_ONLY,
        BAD
    }

    /************************************ native parts ***************************************/

    private native void nativeChargingStateGet(OnReceived<ChargingState> onReceived, OnRemoteError onError);

    private native boolean nativeChargingStateIsAvailable();

    private native ErrorCode nativeChargingStateSubscribe(OnReceived<ChargingState> onReceived);

    private native void nativeChargingStateUnsubscribe();

    private native ChargingState nativeChargingStateGetSync();

    private native void nativePercentageGet(OnReceived<Integer> onReceived, OnRemoteError onError);

    private native boolean nativePercentageIsAvailable();

    private native ErrorCode nativePercentageSubscribe(OnReceived<Integer> onReceived);

    private native void nativePercentageUnsubscribe();

    /**
     * Declared to return a boxed Integer, unlike nativeNucIntervalGetSync in Calibration, which
     * returns a primitive int.
     */
    private native Integer nativePercentageGetSync();
}
