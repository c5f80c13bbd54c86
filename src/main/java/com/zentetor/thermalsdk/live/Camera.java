package com.zentetor.thermalsdk.live;

import com.zentetor.thermalsdk.live.connectivity.ConnectionStatusListener;
import com.zentetor.thermalsdk.live.streaming.Stream;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

/**
 * A camera to connect to and stream from; the work is done by the native library.
 */
public final class Camera {
    /**
     * Native camera handle, set by connect.
     */
    private long cppCameraPtr;

    /**
     * Asks a network camera to accept the application appId; a camera first answers PENDING until
     * the user approves.
     */
    public native AuthenticationResponse authenticate(InetAddress address, String appId, long timeout) throws IOException;

    public native void connect(Identity identity, ConnectionStatusListener listener, ConnectParameters parameters);

    public native List<Stream> getStreams();

    public native void disconnect();
}
