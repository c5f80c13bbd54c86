/*
 * Exposes camera-wide system settings as property objects: a read-only flag saying whether the
 * system is up, plus the clock time and time-zone name, which can be read and written. Each
 * wrapper method forwards to a parameterless native call, and a fresh wrapper is built on every
 * accessor call. Inside this package the simple name System refers to this class rather than
 * java.lang.System, because a type in the same package takes precedence over the implicit
 * java.lang import.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;

/**
 * System functionality.
 */
public final class System {

    /**
     * Private and empty, so no other Java class can construct a System through it.
     */
    private System() {
    }

    private Camera mCamera;

    /**
     * Whether the system is up.
     */
    public final Property<Boolean> isSystemUp()  {
        // Read-only and non-subscribable, so a caller waiting for the system to come up has to
        // call get or getSync again.
        return new PropertyNonsubscribableAndReadOnly<Boolean>() {
            @Override
            public void get(OnReceived<Boolean> pOnReceived, OnRemoteError pOnError) {
                nativeIsSystemUpGet(pOnReceived, pOnError);
            }

            @Override
            public boolean isAvailable() {
                return nativeIsSystemUpIsAvailable();
            }

            @Override
            public Boolean getSync() {
                // The primitive boolean is autoboxed on return, so getSync never returns null.
                return nativeIsSystemUpGetSync();
            }
        };

    }

    /**
     * The time and date in the Camera.
     */
    public final Property<LocalDateTime> time() {
        // Clock value and zone name are separate properties with separate native calls, so
        // updating both takes two set calls.
        return new PropertyNonsubscribable<LocalDateTime>() {
            @Override
            public void get(OnReceived<LocalDateTime> pOnReceived, OnRemoteError pOnError) {
                nativeTimeGet(pOnReceived, pOnError);
            }

            @Override
            public boolean isAvailable() {
                return nativeTimeIsAvailable();
            }

            @Override
            public LocalDateTime getSync() {
                return nativeTimeGetSync();
            }

            @Override
            public void set(LocalDateTime value, OnCompletion pOnComplete, OnRemoteError pOnError) {
                // The asynchronous setter reports through pOnComplete or pOnError. setSync returns
                // the native ErrorCode instead.
                nativeTimeSet(value, pOnComplete, pOnError);
            }

            @Override
            public ErrorCode setSync(LocalDateTime value) {
                return nativeTimeSetSync(value);
            }
        };
    }

    /**
     * The name of the time zone set.
     */
    public final Property<String> timeZoneName() {
        // The name string is passed to and from native code as is; Java does no checking or
        // conversion of it.
        return new PropertyNonsubscribable<String>() {
            @Override
            public void get(OnReceived<String> pOnReceived, OnRemoteError pOnError) {
                nativeTimeZoneNameGet(pOnReceived, pOnError);
            }

            @Override
            public boolean isAvailable() {
                return nativeTimeZoneNameIsAvailable();
            }

            @Override
            public String getSync() {
                return nativeTimeZoneNameGetSync();
            }

            @Override
            public void set(String value, OnCompletion pOnComplete, OnRemoteError pOnError) {
                nativeTimeZoneNameSet(value, pOnComplete, pOnError);
            }

            @Override
            public ErrorCode setSync(String value) {
                return nativeTimeZoneNameSetSync(value);
            }
        };
    }



    //**************************************************************************
    // Native methods
    //**************************************************************************
    private native void nativeIsSystemUpGet(OnReceived<Boolean> pOnReceived, OnRemoteError pOnError);
    
    private native boolean nativeIsSystemUpGetSync();

    private native boolean nativeIsSystemUpIsAvailable();

    private native void nativeTimeGet(OnReceived<LocalDateTime> pOnReceived, OnRemoteError pOnError);

    private native LocalDateTime nativeTimeGetSync();

    private native boolean nativeTimeIsAvailable();
    
    private native void nativeTimeSet(LocalDateTime value, OnCompletion pOnComplete, OnRemoteError pOnError);
    
    private native ErrorCode nativeTimeSetSync(LocalDateTime value);
    
    private native void nativeTimeZoneNameGet(OnReceived<String> pOnReceived, OnRemoteError pOnError);

    private native String nativeTimeZoneNameGetSync();
    
    private native boolean nativeTimeZoneNameIsAvailable();
    
    private native void nativeTimeZoneNameSet(String value, OnCompletion pOnComplete, OnRemoteError pOnError);
    
    private native ErrorCode nativeTimeZoneNameSetSync(String id);


}
