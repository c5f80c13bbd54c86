package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;

/**
 * Storage of images on the camera.
 */
public final class Storage {

    private Camera mCamera;

    /**
     * Private, so no other Java class can construct a Storage with new.
     */
    private Storage() {
    }

    //**************************************************************************
    // Getters and setters
    //**************************************************************************
    /**
     * The last image stored to this storage.
     */
    public final Property<com.zentetor.thermalsdk.live.remote.StoredImage> lastStoredImage() {
        // Read-only but subscribable. Unlike most properties here, updates can arrive through
        // subscribe, and there is no set.
        return new PropertyReadOnly<com.zentetor.thermalsdk.live.remote.StoredImage>() {

            @Override
            public void get(final OnReceived<com.zentetor.thermalsdk.live.remote.StoredImage> pOnReceived, OnRemoteError pOnError) {
                nativeLastStoredImageGet(pOnReceived, pOnError);
            }

            @Override
            public boolean isAvailable() {
                return nativeLastStoredImageIsAvailable();
            }

            @Override
            public ErrorCode subscribe(final OnReceived<com.zentetor.thermalsdk.live.remote.StoredImage> pOnReceived) {
                // The subscription status comes back as an ErrorCode from the native side.
                return nativeLastStoredImageSubscribe(pOnReceived);
            }

            @Override
            public void unsubscribe() {
                nativeLastStoredImageUnsubscribe();
            }

            @Override
            public com.zentetor.thermalsdk.live.remote.StoredImage getSync() {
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
    public final com.zentetor.thermalsdk.live.remote.Command<com.zentetor.thermalsdk.live.remote.StoredImage> snapshot() {
        // A command rather than a property. execute triggers a snapshot and hands the resulting
        // StoredImage to pOnReceived, while executeSync returns it directly.
        return new com.zentetor.thermalsdk.live.remote.Command<com.zentetor.thermalsdk.live.remote.StoredImage>() {
            @Override
            public void execute(final OnReceived<com.zentetor.thermalsdk.live.remote.StoredImage> pOnReceived, OnRemoteError pOnError) {
                nativeSnapshotExecute(pOnReceived, pOnError);
            }

            @Override
            public boolean isAvailable() {
                return nativeSnapshotIsAvailable();
            }

            @Override
            public com.zentetor.thermalsdk.live.remote.StoredImage executeSync() {
                return nativeSnapshotExecuteSync();
            }
        };
    }


    
    //**************************************************************************
    // Native methods
    //**************************************************************************
    
    
       private native boolean nativeLastStoredImageIsAvailable();
       /**
        * These signatures name StoredImage both by its short and its fully qualified name. Both
        * refer to the same class in this package.
        */
       private native void nativeLastStoredImageGet(OnReceived<StoredImage> pOnReceived, OnRemoteError pOnError);
       private native com.zentetor.thermalsdk.live.remote.StoredImage nativeLastStoredImageGetSync();
       private native ErrorCode nativeLastStoredImageSubscribe(OnReceived<StoredImage> pOnReceived);
       private native void nativeLastStoredImageUnsubscribe();
    
       private native boolean nativeSnapshotIsAvailable();
       private native void nativeSnapshotExecute(OnReceived<StoredImage> pOnReceived, OnRemoteError pOnError);
       private native com.zentetor.thermalsdk.live.remote.StoredImage nativeSnapshotExecuteSync();

}
