package com.zentetor.thermalsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Identity;

/**
 * The Connector is responsible for connection and disconnection to, and from, Identities.
 */
public interface Connector extends AutoCloseable
    {

    /**
     * @param identity Specifies the identity to connect to.
     * @return The result of the connection attempt.
     */
    ErrorCode connect(Identity identity);

    void setOnDisconnected(ConnectionStatusListener onDisconnected);

    void disconnect();

    void startFrame();
    void stopFrame();

    void setFrameDataReadListener(ChannelListener frameDataListener);
    void setConfigurationReadListener(ChannelListener configurationReadListener);

    void setFileIOReadListener(ChannelListener listener);

    void setExternalVisualDataReadListener(VisualChannelListener listener);

    void sendConfigData(final byte[] configData);
    void sendFileIO(byte[] fileIoData);

    /**
     * Redeclared without the throws clause of AutoCloseable.close(), so try-with-resources blocks
     * and direct callers need not handle a checked exception.
     */
    @SuppressWarnings("NullableProblems")
    @Override
    void close();

}
