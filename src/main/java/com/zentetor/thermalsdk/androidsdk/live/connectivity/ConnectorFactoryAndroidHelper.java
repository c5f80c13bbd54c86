package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.content.Context;

import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.connectivity.ConnectorFactory;

final class ConnectorFactoryAndroidHelper
{
    /**
     * Registers the USB connector; each request builds a new connector with the captured context.
     */
    public static void registerAndroidConnectors(Context context)
    {
        ConnectorFactory.getInstance().register(CommunicationInterface.USB, () -> new UsbConnector(context));
    }
}
