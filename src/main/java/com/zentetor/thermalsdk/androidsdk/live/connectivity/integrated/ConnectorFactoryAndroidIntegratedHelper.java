/*
 * Registers how the integrated interface is served: the shared connector factory gets a supplier
 * building an IntegratedVisualCameraConnector bound to this context, then native code receives the
 * context.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity.integrated;

import android.content.Context;

import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.connectivity.Connector;
import com.zentetor.thermalsdk.live.connectivity.ConnectorFactory;

final class ConnectorFactoryAndroidIntegratedHelper
{
    public static void registerAndroidConnectors(Context context)
    {
        // The lambda captures the context, so each factory request yields a fresh connector
        // sharing it.
        ConnectorFactory.getInstance().register(CommunicationInterface.INTEGRATED, () -> new IntegratedVisualCameraConnector(context));
        nativeRegisterServiceFactory(context);
    }

    private static native void nativeRegisterServiceFactory(Context context);
}
