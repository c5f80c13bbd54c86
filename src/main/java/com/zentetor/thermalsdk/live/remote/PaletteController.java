/*
 * Lets callers list the palettes a connected camera supports and read or change the one in use,
 * through two property wrappers that forward each call to private native methods.
 * availablePalettes is read-only, and currentPalette adds set and setSync. Each accessor call
 * builds a fresh stateless wrapper, and the isAvailable checks go to native methods ending in
 * IsActive.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.palettes.Palette;
import com.zentetor.thermalsdk.live.Camera;

import java.util.ArrayList;

/**
 * The constructor is private, so code outside this class cannot subclass it or create one with
 * new.
 */
public final class PaletteController {

    private Camera mCamera;

    private PaletteController() {}

    /*
        All palettes supported by the device.
    */
    public final Property<ArrayList<Palette>> availablePalettes() {
        return new PropertyNonsubscribableAndReadOnly<ArrayList<Palette>>() {
            @Override
            public boolean isAvailable() {
                return nativeAvailablePalettesIsActive();
            }

            @Override
            public void get(OnReceived<ArrayList<Palette>> onReceived, OnRemoteError onRemoteError) {
                nativeAvailablePalettesGet(onReceived, onRemoteError);
            }

            @Override
            public ArrayList<Palette> getSync() {
                return nativeAvailablePalettesGetSync();
            }
        };
    }
    /*
        Controls the current palette.
    */
    public final Property<Palette> currentPalette() {
        return new PropertyNonsubscribable<Palette>() {
            @Override
            public boolean isAvailable() {
                return nativeCurrentPaletteIsActive();
            }

            @Override
            public void get(OnReceived<Palette> onReceived, OnRemoteError onRemoteError) {
                nativeCurrentPaletteGet(onReceived, onRemoteError);
            }

            @Override
            public Palette getSync() {
                return nativeCurrentPaletteGetSync();
            }

            @Override
            public void set(Palette palette, OnCompletion onCompletion, OnRemoteError onRemoteError) {
                // The Palette object is handed to native code as is; nothing here checks that it
                // appears in availablePalettes, so any such check is native.
                nativeCurrentPaletteSet(palette, onCompletion, onRemoteError);
            }

            @Override
            public ErrorCode setSync(Palette palette) {
                return nativeCurrentPaletteSetSync(palette);
            }
        };
    }

    /*
        All palettes supported by the device.
    */

    private native boolean nativeAvailablePalettesIsActive();

    /**
     * The asynchronous form delivers the list through OnReceived or a failure through
     * OnRemoteError instead of returning it.
     */
    private native void nativeAvailablePalettesGet(OnReceived<ArrayList<Palette>> onReceived, OnRemoteError onRemoteError);

    private native ArrayList<Palette> nativeAvailablePalettesGetSync();

    /*
        Controls the current palette.
    */

    private native boolean nativeCurrentPaletteIsActive();

    private native void nativeCurrentPaletteGet(OnReceived<Palette> onReceived, OnRemoteError onRemoteError);

    private native Palette nativeCurrentPaletteGetSync();

    private native void nativeCurrentPaletteSet(Palette palette, OnCompletion onCompletion, OnRemoteError onRemoteError);

    private native ErrorCode nativeCurrentPaletteSetSync(Palette palette);
}
