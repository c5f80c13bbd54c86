/*
 * Exposes the device's built-in visual camera as a Connector. connect builds a VisualCameraModule
 * at a fixed preview size and frame rate, with a callback that forwards the first three image
 * planes and the timestamp to the external visual listener. startFrame and stopFrame drive
 * streaming on that module, and disconnect or close releases it. The thermal, configuration and
 * file channels are accepted but ignored, so calls must run connect first, then streaming, then
 * disconnect.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity.integrated;

import android.content.Context;
import android.media.Image;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.connectivity.ChannelListener;
import com.zentetor.thermalsdk.live.connectivity.ConnectionStatusListener;
import com.zentetor.thermalsdk.live.connectivity.Connector;
import com.zentetor.thermalsdk.live.connectivity.VisualChannelListener;

final class IntegratedVisualCameraConnector implements Connector
{
    /**
     * Preview size and target frame rate are passed unchanged to each VisualCameraModule built in
     * connect.
     */
    final static int PREVIEW_WIDTH = 1440;
    final static int PREVIEW_HEIGHT = 1080;
    final static int PREVIEW_TARGET_FPS = 15;

    /**
     * Guards creation and release of visualCamera so connect and disconnect do not interleave.
     */
    private final Object lock = new Object();
    private final Context context;

    private VisualCameraModule visualCamera;
    /**
     * Volatile because the camera callback thread reads it while another thread may set it.
     */
    private volatile VisualChannelListener visualDataListener;

    public IntegratedVisualCameraConnector(Context context)
    {
        this.context = context;
    }

    @Override
    public ErrorCode connect(Identity identity)
    {
        synchronized (lock)
        {
            visualCamera = new VisualCameraModule((image, timeStamp) -> {
                // The listener is read once per frame, so one set after connect still gets
                // frames; while it is null, frames are dropped.
                VisualChannelListener listener = visualDataListener;
                if(listener != null )
                {
                    // Each of the first three planes contributes its row stride, pixel stride and
                    // buffer, in plane order.
                    Image.Plane[] planes = image.getPlanes();
                    listener.onVisualDataReceived(
                            image.getWidth(), image.getHeight(),
                            planes[0].getRowStride(), planes[0].getPixelStride(), planes[0].getBuffer(),
                            planes[1].getRowStride(), planes[1].getPixelStride(), planes[1].getBuffer(),
                            planes[2].getRowStride(), planes[2].getPixelStride(), planes[2].getBuffer(),
                            timeStamp);
                }
            }, context, PREVIEW_WIDTH, PREVIEW_HEIGHT, PREVIEW_TARGET_FPS);

            String deviceId = identity.deviceId;
            // A numeric suffix after the prefix selects a specific camera
            if (deviceId.startsWith("integrated-visual-camera-")) {
                String id = deviceId.substring("integrated-visual-camera-".length());
                int cameraId = Integer.parseInt(id);
                visualCamera.setCameraId(cameraId);
            }
        }

        // Returns OK whenever module construction and id parsing do not throw.
        return IntegratedCameraErrorCategory.createErrorCode(IntegratedCameraErrorCategory.Errc.OK);
    }

    @Override
    public void disconnect()
    {
        synchronized (lock)
        {
            if (visualCamera != null)
            {
                visualCamera.close();
            }
            // Clearing the field makes a repeated disconnect or close do nothing.
            visualCamera = null;
        }
    }

    @Override
    public void startFrame()
    {
        // Needs a prior connect, because visualCamera is null before it and after disconnect.
        visualCamera.startStreaming();
    }

    @Override
    public void stopFrame()
    {
        visualCamera.stopStreaming();
    }

    @Override
    public void close()
    {
        // Closing is the same as disconnecting, since no other resources are held.
        disconnect();
    }

    @Override
    public void setOnDisconnected(ConnectionStatusListener listener)
    {
        // not supported
    }

    @Override
    public void setFrameDataReadListener(ChannelListener listener)
    {
        // not supported
    }

    @Override
    public void setExternalVisualDataReadListener(VisualChannelListener listener)
    {
        visualDataListener = listener;
    }

    @Override
    public void setConfigurationReadListener(ChannelListener listener)
    {
        // not supported
    }

    @Override
    public void setFileIOReadListener(ChannelListener listener)
    {
        // not supported
    }

    @Override
    public void sendFileIO(byte[] data)
    {
        // not supported
    }

    @Override
    public void sendConfigData(byte[] data)
    {
        // not supported
    }
}
