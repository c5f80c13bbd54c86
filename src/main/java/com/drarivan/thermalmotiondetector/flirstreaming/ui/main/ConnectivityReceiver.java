/*
 * Tracks network connectivity from system broadcasts. Each broadcast that carries extras re-reads
 * the active network from the connectivity service and stores the result in connected. It then
 * tells every registered listener onConnected or onDisconnected, on every such broadcast and not
 * only when the state changes.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Receiver class / broadcast listener that detects if the device is connected to the network or not
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
    public interface ConnectivityListener {
        void onDisconnected();

        void onConnected();
    }

    /**
     * Listeners are called in insertion order and null entries are skipped.
     */
    public final ArrayList listeners = new ArrayList();
    /**
     * Null until the first broadcast with extras arrives, then always TRUE or FALSE.
     */
    public Boolean connected = null;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network counts as disconnected, as does any state other than CONNECTED, such
        // as CONNECTING.
        if (activeNetworkInfo == null || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
            this.connected = Boolean.FALSE;
        } else {
            this.connected = Boolean.TRUE;
        }
        Boolean bool = this.connected;
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ConnectivityListener connectivityListener = (ConnectivityListener) it.next();
            if (bool != null && connectivityListener != null) {
                if (bool.booleanValue()) {
                    connectivityListener.onConnected();
                } else {
                    connectivityListener.onDisconnected();
                }
            }
        }
    }
}
