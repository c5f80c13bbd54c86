/*
 * Adapts the USB handler to the Connector interface. Each command is forwarded together with the
 * connection id this instance got from UsbHandler.getInstance, so the handler acts on this
 * connector's connection. connect passes this object as the transport callback, so driver reads
 * come back through onDataReceived and are routed by protocol type to that channel's listener.
 * Driver errors go to the disconnect listener. Listeners are plain volatile fields that may be set
 * or replaced at any time.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.content.Context;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.connectivity.ChannelListener;
import com.zentetor.thermalsdk.live.connectivity.ConnectionStatusListener;
import com.zentetor.thermalsdk.live.connectivity.Connector;
import com.zentetor.thermalsdk.live.connectivity.VisualChannelListener;
import com.zentetor.thermalsdk.utils.Pair;

/**
 * The USB {@link Connector}: runs its operations through the shared {@link UsbHandler} under its
 * own connection id and hands what the driver reads to the listener of each channel.
 */
final class UsbConnector implements Connector, InternalUsbTransportLayerCallback
{
    private final UsbHandler usbHandler;
    /**
     * Paired with the handler at construction and passed on every handler call, so operations
     * always target this connector's connection.
     */
    private final long connectionId;

    /**
     * Volatile so that a listener set on one thread is seen by callbacks running on another; a
     * null listener means the data or error is dropped.
     */
    private volatile ConnectionStatusListener onDisconnected;
    private volatile ChannelListener frameDataListener;
    private volatile ChannelListener configurationReadListener;
    private volatile ChannelListener fileIOReadListener;

    public UsbConnector(Context context)
    {
        // One call yields both values: first is the handler, second is the id this connector must
        // use with it.
        Pair<UsbHandler, Long> handler = UsbHandler.getInstance(context);
        this.usbHandler = handler.first;
        this.connectionId = handler.second;
    }

    @Override
    public ErrorCode connect(Identity identity)
    {
        // Registers this connector as the transport callback, which is how onDataReceived and
        // onError get called for this connection.
        return usbHandler.connect(identity, this, connectionId);
    }

    @Override
    public void disconnect()
    {
        usbHandler.disconnect(connectionId);
    }

    @Override
    public void startFrame()
    {
        usbHandler.startFrame(connectionId);
    }

    @Override
    public void stopFrame()
    {
        usbHandler.stopFrame(connectionId);
    }

    @Override
    public void close()
    {
        usbHandler.close(connectionId);
    }

    @Override
    public void setOnDisconnected(ConnectionStatusListener listener)
    {
        onDisconnected = listener;
    }

    @Override
    public void setFrameDataReadListener(ChannelListener listener)
    {
        frameDataListener = listener;
    }

    @Override
    public void setConfigurationReadListener(ChannelListener listener)
    {
        configurationReadListener = listener;
    }

    @Override
    public void setFileIOReadListener(ChannelListener listener)
    {
        fileIOReadListener = listener;
    }

    @Override
    public void setExternalVisualDataReadListener(VisualChannelListener listener)
    {
        // Unlike the other listeners, the visual listener is not kept here but handed straight to
        // the handler with the connection id.
        usbHandler.setExternalVisualDataReadListener(listener, connectionId);
    }

    @Override
    public void sendConfigData(byte[] configData)
    {
        usbHandler.sendConfigData(configData, connectionId);
    }

    @Override
    public void sendFileIO(byte[] fileIoData)
    {
        usbHandler.sendFileIOdata(fileIoData, connectionId);
    }

    @Override
    public void onDataReceived(byte[] data, UsbDriverInterface.ProtocolType protocolType)
    {
        ChannelListener listener;
        // CONFIGURATION and FRAME have their own listeners; any other type, which is FILE_IO, goes
        // to the file-I/O listener.
        switch (protocolType) {
            case CONFIGURATION:
                listener = configurationReadListener;
                break;
            case FRAME:
                listener = frameDataListener;
                break;
            default:
                listener = fileIOReadListener;
                break;
        }
        // The field is read once into a local, so the null check and the call use the same
        // listener even if it is replaced meanwhile.
        if (listener != null) {
            listener.onDataReceived(data);
        }
    }

    @Override
    public void onError(ErrorCode errorCode)
    {
        // Every driver error is reported as a disconnect carrying that error code; reading the
        // field once keeps a concurrent reset to null out of the check-then-call.
        ConnectionStatusListener listener = onDisconnected;
        if (listener != null) {
            listener.onDisconnected(errorCode);
        }
    }
}
