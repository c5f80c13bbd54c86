/*
 * Gives access to images stored on a connected camera. A read-only, subscribable property reports
 * the most recently stored image, and a command takes a snapshot and yields the resulting
 * StoredImage. Both wrappers forward straight to parameterless native methods and are rebuilt on
 * every accessor call, so holding or discarding a wrapper has no effect by itself.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;

/**
 * Storage of images on the camera.
 */
public final class Storage {

    private Camera mCamera;

    /**
     * Private and empty, so no other Java class can construct a Storage through it.
     */
    private Storage() {
    }

    //**************************************************************************
    // Getters and setters
    //**************************************************************************
    /**
     * The last image stored to this storage.
     */
    public final Property<StoredImage> lastStoredImage() {
        // Read-only but subscribable: there is no set, and subscribe and unsubscribe let a caller
        // register for updates as well as fetching the current value.
        return new PropertyReadOnly<StoredImage>() {

            @Override
            public void get(final OnReceived<StoredImage> pOnReceived, OnRemoteError pOnError) {
                nativeLastStoredImageGet(pOnReceived, pOnError);
            }

            @Override
            public boolean isAvailable() {
                return nativeLastStoredImageIsAvailable();
            }

            @Override
            public ErrorCode subscribe(final OnReceived<StoredImage> pOnReceived) {
                // Returns the native ErrorCode for the registration rather than throwing.
                return nativeLastStoredImageSubscribe(pOnReceived);
            }

            @Override
            public void unsubscribe() {
                // Takes no receiver, so it does not name which subscription it ends.
                nativeLastStoredImageUnsubscribe();
            }

            @Override
            public StoredImage getSync() {
                return nativeLastStoredImageGetSync();
            }
        };
    }


    //**************************************************************************
    // Command
    //**************************************************************************
    /**
     * Takes a snapshot and delivers the stored image.
     */
    public final Command<StoredImage> snapshot() {
        // Creating the Command requests nothing. A snapshot is asked for only when execute or
        // executeSync runs, and each run calls native code again.
        return new Command<StoredImage>() {
            @Override
            public void execute(final OnReceived<StoredImage> pOnReceived, OnRemoteError pOnError) {
                nativeSnapshotExecute(pOnReceived, pOnError);
            }

            @Override
            public boolean isAvailable() {
                return nativeSnapshotIsAvailable();
            }

            @Override
            public StoredImage executeSync() {
                // Waits for native code to return the StoredImage of the new snapshot, instead of
                // delivering it through a callback.
                return nativeSnapshotExecuteSync();
            }
        };
    }


    
    //**************************************************************************
    // Native methods
    //**************************************************************************
    
    
       private native boolean nativeLastStoredImageIsAvailable();
       private native void nativeLastStoredImageGet(OnReceived<StoredImage> pOnReceived, OnRemoteError pOnError);
       private native StoredImage nativeLastStoredImageGetSync();
       private native ErrorCode nativeLastStoredImageSubscribe(OnReceived<StoredImage> pOnReceived);
       private native void nativeLastStoredImageUnsubscribe();
    
       private native boolean nativeSnapshotIsAvailable();
       private native void nativeSnapshotExecute(OnReceived<StoredImage> pOnReceived, OnRemoteError pOnError);
       private native StoredImage nativeSnapshotExecuteSync();

}
