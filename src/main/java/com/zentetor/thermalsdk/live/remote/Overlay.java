/*
 * Exposes a single camera setting, whether the overlay is hidden, as a property whose wrapper
 * forwards each call to a private native method. The wrapper is rebuilt on each call of hide() and
 * keeps no state. get and set report through callbacks, while getSync and setSync return the value
 * or an ErrorCode directly.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;

public final class Overlay {

    private Camera mCamera;

    private Overlay() {}

    /*
        Hides the overlay on the device. false = show. true = hide.
    */
    public final Property<Boolean> hide() {
        return new PropertyNonsubscribable<Boolean>() {
            @Override
            public boolean isAvailable() {
                return nativeHideIsAvailable();
            }

            @Override
            public void get(OnReceived<Boolean> onReceived, OnRemoteError onRemoteError) {
                nativeHideGet(onReceived, onRemoteError);
            }

            @Override
            public Boolean getSync() {
                return nativeHideGetSync();
            }

            @Override
            public void set(Boolean hideOverlay, OnCompletion onCompletion, OnRemoteError onRemoteError) {
                // hideOverlay is unboxed to boolean for the native call, so null throws
                // NullPointerException; setSync does the same.
                nativeHideSet(hideOverlay, onCompletion, onRemoteError);
            }

            @Override
            public ErrorCode setSync(Boolean hideOverlay) {
                return nativeHideSetSync(hideOverlay);
            }
        };
    }

    /*
        Hides the overlay on the device. false = show. true = hide.
    */

    private native boolean nativeHideIsAvailable();

    private native void nativeHideGet(OnReceived<Boolean> onReceived, OnRemoteError onRemoteError);

    /**
     * Returns a boxed Boolean, unlike the primitive boolean the setters take, so getSync hands
     * back whatever object native code produces.
     */
    private native Boolean nativeHideGetSync();

    private native void nativeHideSet(boolean hideOverlay, OnCompletion onCompletion, OnRemoteError onRemoteError);

    private native ErrorCode nativeHideSetSync(boolean hideOverlay);
}
