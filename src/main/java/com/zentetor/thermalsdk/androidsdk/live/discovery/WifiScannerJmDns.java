/*
 * Discovers cameras on the Wi-Fi network over mDNS with JmDNS and reports them to a
 * DiscoveryEventListener. discoverDevices acquires a multicast lock, binds JmDNS to the Wi-Fi
 * address and subscribes the listener to TYPE. Each added service is asked to resolve;
 * serviceResolved builds an Identity, stores it in foundDevices and reports it found, while
 * serviceRemoved rebuilds it, drops it and reports it lost. pingAvailableDevices can prune entries
 * that no longer answer a shell ping. stopDiscovery clears discoveryActive, which the ping loops
 * poll, and then tears down JmDNS and the lock.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.annotation.SuppressLint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zentetor.thermalsdk.live.AdapterInfo;
import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.IpSettings;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;
import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;
import javax.jmdns.impl.JmDNSImpl;

@Deprecated
@SuppressLint("MissingPermission")
final class WifiScannerJmDns implements WifiScannerWorkerInterface {
    private static final String TAG = WifiScannerJmDns.class.getSimpleName();
    private static final String TYPE = "_flir-ircam._tcp.local.";
    private static final CommunicationInterface INTERFACE_TYPE = CommunicationInterface.NETWORK;
    /**
     * Milliseconds between checks of whether the ping process has exited.
     */
    private static final int PING_PROCESS_SLEEP_TIME = 100;
    private static final String ANDROID_DEVICE_TAG = "Android";
    private static final String COMMAND_PING = "ping -c ";

    /**
     * Volatile so the write in stopDiscovery is seen by a ping loop running on another thread.
     */
    private volatile boolean discoveryActive;
    private final DiscoveryEventListener mDiscoveryCallback;
    private final WifiManager mWifiManager;
    private JmDNS mJmdns;
    private WifiManager.MulticastLock mMulticastLock;
    private List<Identity> foundDevices;
    private final ServiceListener mNetworkServiceListener = new ServiceListener() {
        @Override
        public void serviceRemoved(ServiceEvent event) {
            ServiceInfo info = event.getInfo();
            // Requires at least one IPv4 address, yet the identity uses the first entry of
            // getInetAddresses.
            boolean hasInet4 = info.getInet4Addresses() != null && info.getInet4Addresses().length > 0;
            if (hasInet4 && info.getInetAddresses() != null && info.getInetAddresses().length > 0) {
                String address_ip = info.getInetAddresses()[0].getHostAddress();
                ThermalLog.d(TAG, "serviceRemoved() -> Read CameraInformation for device at IP=" + address_ip);
                AdapterInfo adapterInfo = new AdapterInfo.Builder()
                        .isWireless(true)
                        .build();
                IpSettings ipSettings = new IpSettings.Builder()
                        .ipAddress(address_ip)
                        .adapterInfo(adapterInfo)
                        .build();
                String camId = info.getName() + "@" + address_ip;
                Identity identity = new Identity(INTERFACE_TYPE, CameraType.GENERIC, camId, ipSettings);
                ThermalLog.d(TAG, "serviceRemoved() Bonjour device -> Identity:" + identity);
                foundDevices.remove(identity);
                mDiscoveryCallback.onCameraLost(identity);
            }
        }

        @Override
        public void serviceResolved(ServiceEvent event) {
            ThermalLog.d(TAG, "serviceResolved, found a Bonjour device with name:" + event.getName());
            ServiceInfo info = event.getInfo();
            boolean hasInet4 = info.getInet4Addresses() != null && info.getInet4Addresses().length > 0;
            if (hasInet4 && info.getInetAddresses() != null && info.getInetAddresses().length > 0) {
                String address_ip = info.getInetAddresses()[0].getHostAddress();
                AdapterInfo adapterInfo = new AdapterInfo.Builder()
                        .isWireless(true)
                        .build();
                IpSettings ipSettings = new IpSettings.Builder().ipAddress(address_ip)
                        .adapterInfo(adapterInfo)
                        .build();
                String camId = info.getName() + "@" + address_ip;
                Identity identity = new Identity(INTERFACE_TYPE, CameraType.GENERIC, camId, ipSettings);
                ThermalLog.d(TAG, "serviceResolved() Bonjour device -> Identity:" + identity);
                // Duplicate resolutions of the same service add another entry to the list.
                foundDevices.add(identity);
                mDiscoveryCallback.onCameraFound(identity);
                return;
            }
            ThermalLog.w(TAG, "Found a device with bad IP settings:" + event.getInfo());
        }

        @Override
        public void serviceAdded(ServiceEvent event) {
            // The added event carries only type and name; requesting the info leads JmDNS to call
            // serviceResolved once addresses are known.
            mJmdns.requestServiceInfo(event.getType(), event.getName());
        }
    };

    /**
     * Idempotent: both fields are nulled, so calling it again, or before discovery started, does
     * nothing.
     */
    private void cleanupJmDns() {
        if (this.mJmdns != null) {
            // The listener is detached before close so no callbacks arrive during teardown.
            this.mJmdns.removeServiceListener(TYPE, this.mNetworkServiceListener);
            this.mJmdns.unregisterAllServices();
            try {
                this.mJmdns.close();
            } catch (IOException ignored) {
            }
            this.mJmdns = null;
        }
        if (this.mMulticastLock != null) {
            // Releases the one acquire from handleBonjour; the lock is reference counted, so the
            // counts must match.
            this.mMulticastLock.release();
            this.mMulticastLock = null;
        }
    }

    @SuppressLint({"DefaultLocale"})
    private InetAddress getLocalIpAddress() throws UnknownHostException {
        WifiInfo wifiInfo = this.mWifiManager.getConnectionInfo();
        // WifiInfo packs the address with the first octet in the lowest byte.
        int intaddr = wifiInfo.getIpAddress();
        byte[] byteaddr = {(byte) (intaddr & 255), (byte) ((intaddr >> 8) & 255), (byte) ((intaddr >> 16) & 255), (byte) ((intaddr >> 24) & 255)};
        InetAddress addr = InetAddress.getByAddress(byteaddr);
        ThermalLog.d(TAG, String.format("getLocalIpAddress: found intaddr=%d, addr=%s, hostname = %s", intaddr, addr.toString(), addr.getHostName()));
        return addr;
    }

    private void handleBonjour() throws IOException {
        ThermalLog.d(TAG, "handleBonjour()");
        // Android Wi-Fi filters multicast packets unless a multicast lock is held, so it is taken
        // before JmDNS starts. If a later step throws, the lock stays held until stopDiscovery.
        this.mMulticastLock = this.mWifiManager.createMulticastLock(WifiScannerJmDns.class.getName());
        this.mMulticastLock.setReferenceCounted(true);
        this.mMulticastLock.acquire();
        JmDNSImpl jmdnsImpl = new JmDNSImpl(getLocalIpAddress(), null);
        this.mJmdns = jmdnsImpl;
        jmdnsImpl.addServiceListener(TYPE, this.mNetworkServiceListener);
    }

    /**
     * Returns the ping process exit code, or -1 if discovery is inactive, the process cannot
     * start, or it has not exited within the polling budget.
     */
    private int ping(String ipAddress, int pingCnt) {
        if (!this.discoveryActive) {
            return -1;
        }
        int rc = -1;
        Runtime r = Runtime.getRuntime();
        Process p = null;
        try {
            p = r.exec(COMMAND_PING + pingCnt + " " + ipAddress);
            // procCnt is decremented before the test, so exitValue is checked at most 50 times
            // with 49 sleeps, about 4.9 s.
            int procCnt = 50;
            while (rc == -1) {
                try {
                    // exitValue throws while the process is still running, leaving rc at -1.
                    rc = p.exitValue();
                } catch (Exception ignored) {
                    // process has not finished yet
                }
                // Stopping discovery aborts the wait at once, returning whatever rc holds.
                if (!this.discoveryActive || --procCnt <= 0) {
                    return rc;
                }
                sleep(PING_PROCESS_SLEEP_TIME);
            }
            return rc;
        } catch (Exception exc) {
            ThermalLog.w(TAG, "Cannot create PING process");
        } finally {
            // Runs on every exit path, so a ping still running after a timeout or stop is killed.
            if (p != null) {
                p.destroy();
            }
        }
        return rc;
    }

    /**
     * Failed devices are collected and removed after the loop, because removing inside the
     * for-each over foundDevices would throw ConcurrentModificationException.
     */
    private void pingAvailableDevices() {
        if (!this.foundDevices.isEmpty()) {
            List<Identity> lostDevs = new ArrayList<>();
            for (Identity identity : this.foundDevices) {
                // Once discovery stops, remaining devices are skipped rather than marked lost.
                boolean isStopped = !this.discoveryActive;
                if (!isStopped) {
                    if (identity.ipSettings != null && identity.ipSettings.ipAddress != null) {
                        // A device is lost only after two failed pings 300 ms apart.
                        if (ping(identity.ipSettings.ipAddress, 1) < 0) {
                            ThermalLog.d(TAG, "device doesn't response for ping (1): " + identity.ipSettings.ipAddress);
                            sleep(300);
                            int rc = ping(identity.ipSettings.ipAddress, 1);
                            ThermalLog.d(TAG, "device doesn't response for ping (2): " + identity.ipSettings.ipAddress);
                            if (rc < 0) {
                                lostDevs.add(identity);
                            }
                        }
                    } else {
                        // An identity without an IP address cannot be pinged and is treated as
                        // lost.
                        lostDevs.add(identity);
                    }
                }
            }
            if (!lostDevs.isEmpty()) {
                for (Identity lostCam : lostDevs) {
                    // Listeners are told before the entries leave foundDevices.
                    this.mDiscoveryCallback.onCameraLost(lostCam);
                }
                this.foundDevices.removeAll(lostDevs);
            }
        }
    }

    /**
     * An interrupt ends the sleep early and is not rethrown.
     */
    private void sleep(int time_ms) {
        try {
            Thread.sleep(time_ms);
        } catch (InterruptedException ignored) {
        }
    }

    public WifiScannerJmDns(DiscoveryEventListener callback, WifiManager wifiManager) {
        this.mDiscoveryCallback = callback;
        this.mWifiManager = wifiManager;
        this.foundDevices = new ArrayList<>();
    }

    /**
     * discoveryActive becomes true only when handleBonjour finishes; every failure reports
     * onDiscoveryError and leaves it false.
     */
    public void discoverDevices() {
        ThermalLog.d(TAG, ">> discoverDevices()");
        try {
            handleBonjour();
            this.discoveryActive = true;
        } catch (UnsupportedOperationException exc) {
            this.mDiscoveryCallback.onDiscoveryError(INTERFACE_TYPE, WifiErrorCategory.createErrorCode(WifiErrorCategory.Errc.INVALID_NETWORK));
            this.discoveryActive = false;
            ThermalLog.d(TAG, "Exception: " + exc.getMessage());
        } catch (UnknownHostException exc) {
            this.mDiscoveryCallback.onDiscoveryError(INTERFACE_TYPE, ExceptionErrorCategory.getInstance().createErrorCode(exc.getMessage()));
            this.discoveryActive = false;
            ThermalLog.d(TAG, "Exception: " + exc.getMessage());
        } catch (IOException exc) {
            this.mDiscoveryCallback.onDiscoveryError(INTERFACE_TYPE, ExceptionErrorCategory.getInstance().createErrorCode(exc.getMessage()));
            this.discoveryActive = false;
            ThermalLog.d(TAG, "Exception: " + exc.getMessage());
        }
        ThermalLog.d(TAG, "<< discoverDevices()");
    }

    /**
     * Only logs; found and lost events come from the JmDNS listener callbacks.
     */
    public void poll() {
        if (this.discoveryActive) {
            ThermalLog.d(TAG, ">> poll()");
            ThermalLog.d(TAG, "<< poll()");
        }
    }

    public void stopDiscovery() {
        ThermalLog.d(TAG, ">> stop()");
        // Cleared before cleanup so an in-flight ping loop returns at its next check.
        this.discoveryActive = false;
        cleanupJmDns();
        ThermalLog.d(TAG, "<< stop()");
    }
}
