package com.zentetor.thermalsdk.live.streaming;

import com.zentetor.thermalsdk.live.remote.OnReceived;
import com.zentetor.thermalsdk.live.remote.OnRemoteError;

/**
 * Represents a source of frames.
 */
public class Stream implements StreamSource {

    /**
     * Handle to the wrapped native stream. 0 means no native instance; isValid() tests this.
     */
    private long cppStreamPtr;

    /**
     * Private, so ordinary callers cannot create a Stream. Passing 0 gives an instance whose
     * isValid() is false.
     */
    private Stream(long cppStreamPtr) {
        this.cppStreamPtr = cppStreamPtr;
    }

    /**
     * Minimum frame rate supported by the stream.
     */
    public native double getMinFrameRate();

    /**
     * Maximum frame rate supported by the stream.
     */
    public native double getMaxFrameRate();

    /**
     * Current frame rate of the stream.
     */
    public native double getFrameRate();

    /**
     * Set the frame rate that the stream will attempt sending received frames at.
     * </p>
     * @param frameRate Requested frame rate.
     */
    public native void setFrameRate(double frameRate);

    /**
     * Indicates if the Stream instance is assigned a native instance to wrap over.
     */
    public boolean isValid() {
        // Both streamers check this before every guarded call and throw IllegalStateException when
        // it is false.
        return cppStreamPtr != 0;
    }

    /**
     * Start streaming images from the camera.
     * </p>
     * onStarted will be called if the streaming was successful and onError called if
     * streaming could not be initiated.
     *
     * @param onStarted Called if streaming started successfully
     * @param onError   Called if streaming failed to start
     */
    public native void start(OnReceived<Void> onStarted, OnRemoteError onError);

    /**
     * Return true if streaming from the camera's frames is running.
     * </p>
     */
    public native boolean isStreaming();

    /**
     * Stop any receivers receiving and pumping frames from this stream.
     */
    public native void stop();

    /**
     * True if the stream is a Thermal stream and false if it is a visual stream.
     */
    public native boolean isThermal();

}
