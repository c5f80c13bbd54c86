/*
 * Finds network cameras over Wi-Fi with Android DNS-SD service discovery. discoverDevices takes a
 * multicast lock and starts NsdManager discovery; onDiscoveryStarted launches a resolver thread
 * that takes found services off a blocking queue and resolves them one at a time, gated by
 * resolveInProgress, which the resolve listener clears after each result. Resolved IPv4 hosts
 * become Identity objects keyed by IP in foundDevices and are reported through the
 * DiscoveryEventListener, and lost services are removed the same way. Stopping, or a third
 * FAILURE_ALREADY_ACTIVE resolve failure, clears discoveryActive, interrupts the resolver and
 * releases the multicast lock.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;

import com.zentetor.thermalsdk.live.AdapterInfo;
import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.IpSettings;
import com.zentetor.thermalsdk.live.discovery.DiscoveryErrorCode;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;
import com.zentetor.thermalsdk.log.ThermalLog;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

final class WifiScannerNsd implements WifiScannerWorkerInterface {

  private static final String TAG = WifiScannerNsd.class.getSimpleName();
  private static final CommunicationInterface INTERFACE_TYPE = CommunicationInterface.NETWORK;

  /**
   * The Service name must end with _tcp or _udp.
   */
  private static final String SERVICE_TYPE = "_flir-ircam._tcp";
  /**
   * Shared between the NSD discovery callbacks, which offer services, and the resolver thread,
   * which takes them; with no capacity given the deque is unbounded, so offer() does not block
   * here.
   */
  private final BlockingQueue<NsdServiceInfo> requestsQueue = new LinkedBlockingDeque<>();
  private WifiManager wifiManager;
  private NsdManager mNsdManager;
  private final DiscoveryEventListener mDiscoveryCallback;
  /**
   * Keyed by host IP string, so two services on one IP map to a single Identity: onServiceResolved
   * ignores the second and onServiceLost removes by IP.
   */
  private HashMap<String, Identity> foundDevices;
  /**
   * Set by discoverDevices and cleared by stopDiscovery; the resolver loop runs only while it is
   * true, and stopDiscovery returns early when it is false.
   */
  private boolean discoveryActive = false;
  /**
   * True from a resolveService request until its listener callback; while true the resolver loop
   * only sleeps, so no further item is taken from the queue.
   */
  private boolean resolveInProgress = false;
  /**
   * Held from discoverDevices until discovery stops or fails, so the Wi-Fi stack passes on the
   * multicast packets that DNS-SD discovery relies on.
   */
  private WifiManager.MulticastLock multicastLock;
  /**
   * Loops while discovery is active. An interrupt from stopServiceResolver wakes a blocked take()
   * or sleep() and ends the loop, so a restarted resolver leaves only its new thread running.
   */
  private Runnable resolverRunnable = () -> {
    ThermalLog.d(TAG, "resolverRunnable: started");
    while (discoveryActive) {
      try {
        ThermalLog.d(TAG, "resolverRunnable: resolveInProgress=" + resolveInProgress);
        if (mNsdManager != null && !resolveInProgress) {
          ThermalLog.d(TAG, "resolverRunnable: try to take QUEUE item");
          NsdServiceInfo serviceInfo = requestsQueue.take();
          // Set right after taking an item, so the next pass skips take() even if the resolve
          // callback arrives later; the listener clears it.
          resolveInProgress = true;
          ThermalLog.d(TAG, "resolverRunnable: request NSD service resolution");
          mNsdManager.resolveService(serviceInfo, this.nsdManagerResolveListener);
        }
        // Paces the loop while a resolve is outstanding, when it does not block on take().
        Thread.sleep(100);
      } catch (InterruptedException ie) {
        ThermalLog.d(TAG, "resolverRunnable: interrupted");
        break;
      }
    }
    ThermalLog.d(TAG, "resolverRunnable: stopped");
  };
  private final NsdManager.DiscoveryListener mNsdDiscoveryListener = new NsdManager.DiscoveryListener() {
    @Override
    public void onDiscoveryStarted(String serviceType) {
      ThermalLog.d(TAG, "onDiscoveryStarted()");
      // Each discovery session starts the FAILURE_ALREADY_ACTIVE count at zero.
      serviceResolveRetryCount = 0;
      // The resolver starts here rather than in discoverDevices, so no resolve is requested before
      // NsdManager confirms that discovery has started.
      startServiceResolver();
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
      ThermalLog.d(TAG, "onDiscoveryStopped(), serviceType: " + serviceType);
      // The resolver is stopped first so nothing more is resolved, then completion is reported and
      // the lock released.
      stopServiceResolver();
      mDiscoveryCallback.onDiscoveryFinished(INTERFACE_TYPE);
      freeMulticastLock();
    }

    @Override
    public void onServiceFound(NsdServiceInfo serviceInfo) {
      if (serviceInfo != null) {
        ThermalLog.d(TAG, "onServiceFound(), serviceInfo=" + serviceInfo);
        String serviceId = generateServiceId(serviceInfo);
        ThermalLog.d(TAG, "onServiceFound(), serviceId=" + serviceId);
        // the resolver thread takes queued services and resolves them one at a time
        ThermalLog.d(TAG, "onServiceFound(), putting item to QUEUE (size=" + requestsQueue.size() + "), serviceId=" + serviceId);
        // Duplicate services are queued as they arrive; onServiceResolved drops any whose IP is
        // already in foundDevices.
        requestsQueue.offer(serviceInfo);
      }
    }

    @Override
    public void onServiceLost(NsdServiceInfo serviceInfo) {
      if (serviceInfo == null) {
        return;
      }

      ThermalLog.d(TAG, "onServiceLost(), serviceInfo=" + serviceInfo);
      String serviceId = generateServiceId(serviceInfo);
      ThermalLog.d(TAG, "onServiceLost(), serviceId=" + serviceId);

      // foundDevices is keyed by IP, so without a host address the lost service can't be matched
      // and nothing is reported.
      if (serviceInfo.getHost() == null || serviceInfo.getHost().getHostAddress() == null) {
        ThermalLog.e(TAG, "onServiceLost(), host or hostAddress are null, unable to continue");
        return;
      }
      String ip = serviceInfo.getHost().getHostAddress();
      // A service was lost! This is called when the service is no longer available.
      if (foundDevices.containsKey(ip)) {
        Identity toRemove = foundDevices.get(ip);
        ThermalLog.d(TAG, "calling onCameraLost: " + toRemove);
        // Reported before removal so the listener receives the Identity that was registered for
        // this IP.
        mDiscoveryCallback.onCameraLost(toRemove);
        foundDevices.remove(ip);
        printFoundDevices();
      }
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
      ThermalLog.e(TAG, "onStartDiscoveryFailed(), serviceType:" + serviceType + ", error:" + errorCode);
      try {
        // NsdManager throws IllegalArgumentException here, as it no longer holds a listener
        // whose start failed.
        mNsdManager.stopServiceDiscovery(this);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
      // Wraps the NSD error code into a message-based error code for the listener.
      mDiscoveryCallback.onDiscoveryError(INTERFACE_TYPE, ExceptionErrorCategory.getInstance().createErrorCode("onStartDiscoveryFailed(), error:" + errorCode));
      freeMulticastLock();
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
      ThermalLog.e(TAG, "onStopDiscoveryFailed(), serviceType:" + serviceType + ", error:" + errorCode);
      // Asks NsdManager once more to stop after a failed stop, then reports the error and releases
      // the lock.
      mNsdManager.stopServiceDiscovery(this);
      mDiscoveryCallback.onDiscoveryError(INTERFACE_TYPE, ExceptionErrorCategory.getInstance().createErrorCode("onStopDiscoveryFailed(), error:" + errorCode));
      freeMulticastLock();
    }
  };
  private NsdManager.ResolveListener nsdManagerResolveListener;
  private int serviceResolveRetryCount;
  private Thread resolverThread;

  public WifiScannerNsd(DiscoveryEventListener callback, NsdManager nsdManager, WifiManager wifiManager) {
    this.mDiscoveryCallback = callback;
    this.mNsdManager = nsdManager;
    this.foundDevices = new HashMap<>();
    this.wifiManager = wifiManager;
  }

  private synchronized void acquireMulticastLock() {
    multicastLock = wifiManager.createMulticastLock(WifiScannerNsd.class.getSimpleName() + "_multicastLock");
    // With reference counting, each acquire() needs one release(); freeMulticastLock releases the
    // stored lock once and then drops it.
    multicastLock.setReferenceCounted(true);
    multicastLock.acquire();
  }

  private NsdManager.ResolveListener createNsdResolveListener() {
    return new NsdManager.ResolveListener() {
      private boolean verifyIp(String ip) {
        InetAddress inetAddressIpv6 = null;
        InetAddress inetAddressIpv4 = null;
        try {
          InetAddress address = InetAddress.getByName(ip);
          inetAddressIpv6 = address instanceof Inet6Address ? address : null;
        } catch (UnknownHostException ignored) {
        }
        try {
          InetAddress address = InetAddress.getByName(ip);
          inetAddressIpv4 = address instanceof Inet4Address ? address : null;
        } catch (UnknownHostException ignored) {
        }
        if (inetAddressIpv6 != null) {
          ThermalLog.d(TAG, "found a IPv6 during Bonjour scan, we don't support IPv6, ignoring ip:" + ip);
          return false;
        }
        if (inetAddressIpv4 != null) {
          ThermalLog.d(TAG, "found a IPv4 during Bonjour scan:" + ip);
          return true;
        }
        ThermalLog.e(TAG, "failed to parse either a IPv4 or IPv6 for address:" + ip);
        return false;
      }

      @Override
      public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
        // Called when the resolve fails. Use the error code to debug.
        if (serviceInfo != null) {
          String serviceId = generateServiceId(serviceInfo);
          // Only FAILURE_ALREADY_ACTIVE is retried; for any other error code the service is just
          // logged and dropped, and the reset at the end lets the next queued item go ahead.
          ThermalLog.w(TAG, "onResolveFailed(), serviceId=" + serviceId + ", error=" + errorCode);
          // FAILURE_ALREADY_ACTIVE escalates: the first time it requeues after 500 ms, the second
          // time it restarts the resolver and then requeues, the third time it gives up. The count
          // is reset only when discovery starts.
          if (errorCode == NsdManager.FAILURE_ALREADY_ACTIVE) {
            ThermalLog.d(TAG, "onResolveFailed(), FAILURE_ALREADY_ACTIVE retry=" + serviceResolveRetryCount);
            serviceResolveRetryCount++;
            if (serviceResolveRetryCount == 1) {
              // retry for the first time
              ThermalLog.d(TAG, "Failure for the first time, retrying...");
              // sleep a bit
              internalSleep(500);
              ThermalLog.d(TAG, "Putting item to QUEUE again (size=" + requestsQueue.size() + "), serviceId=" + serviceId);
              requestsQueue.offer(serviceInfo);
            } else if (serviceResolveRetryCount == 2) {
              // retry for the second time
              ThermalLog.d(TAG, "Failure for the second time, restart service resolver...");
              // sleep a bit before retrying
              internalSleep(200);
              // Interrupting ends the old loop and a new thread and listener take over;
              // resolveInProgress stays true until this callback returns, so the new loop waits
              // before taking the requeued item.
              stopServiceResolver();
              internalSleep(400);
              startServiceResolver();
              internalSleep(400);
              ThermalLog.d(TAG, "Putting item to QUEUE again (size=" + requestsQueue.size() + "), serviceId=" + serviceId);
              requestsQueue.offer(serviceInfo);
            } else {
              // no retries anymore
              ThermalLog.d(TAG, "Failure for too many times, can't do anything more...");
              mDiscoveryCallback.onDiscoveryError(CommunicationInterface.NETWORK, DiscoveryErrorCode.INTERNAL_ERROR.toErrorCode());
              // Goes through the normal stop path, which interrupts the resolver, stops NSD
              // discovery and releases the multicast lock.
              stopDiscovery();
            }
          }
        }
        // always reset, even if error to serve another request
        resolveInProgress = false;
      }

      @Override
      public void onServiceResolved(NsdServiceInfo serviceInfo) {
        if (serviceInfo != null) {
          String serviceId = generateServiceId(serviceInfo);
          ThermalLog.d(TAG, "onServiceResolved(), serviceId=" + serviceId);
          printFoundDevices();

          if (serviceInfo.getHost() == null || serviceInfo.getHost().getHostAddress() == null) {
            ThermalLog.e(TAG, "onServiceResolved(), host or hostAddress are null, unable to continue");
            // Each early return clears the flag itself, since it skips the reset at the end of the
            // method.
            resolveInProgress = false;
            return;
          }
          String ip = serviceInfo.getHost().getHostAddress();

          ThermalLog.d(TAG, "onServiceResolved(), IP=" + ip);
          if (!verifyIp(ip)) {
            ThermalLog.d(TAG, "onServiceResolved(), IPv6 (not supported) or invalid IP, skipping it," + ip);
            resolveInProgress = false;
            return;
          }
          // A second service on a known IP is ignored, so each IP yields one Identity.
          if (foundDevices.containsKey(ip)) {
            ThermalLog.d(TAG, "onServiceResolved(), same IP already exists in found devices list. Ignoring.");
            resolveInProgress = false;
            return;
          }
          AdapterInfo adapterInfo = new AdapterInfo.Builder().isWireless(true).build();
          // Every camera found this way is marked as wireless and given a valid IP setting built
          // from the resolved address.
          IpSettings ipSettings = new IpSettings.Builder().ipAddress(ip).adapterInfo(adapterInfo).isValid(true).build();
          String name = serviceInfo.getServiceName() + "@" + ip;
          Identity identity = new Identity(INTERFACE_TYPE, CameraType.GENERIC, name, ipSettings);
          ThermalLog.d(TAG, "onServiceResolved(), adding found Identity:" + identity);
          // Recorded before reporting, so a later onServiceLost for this IP can find and report
          // it.
          foundDevices.put(ip, identity);
          mDiscoveryCallback.onCameraFound(identity);
          printFoundDevices();
        }
        // always reset, even if error to serve another request
        resolveInProgress = false;
      }
    };
  }

  /**
   * The null check and reset make a second call, after stop, stop failure or discovery end, do
   * nothing.
   */
  private synchronized void freeMulticastLock() {
    if (multicastLock != null) {
      multicastLock.release();
      multicastLock = null;
    }
  }

  /**
   * Used only in log lines, e.g. name "Cam" with type "T" gives "Cam_T".
   */
  private String generateServiceId(NsdServiceInfo serviceInfo) {
    return serviceInfo.getServiceName() + "_" + serviceInfo.getServiceType();
  }

  /**
   * An interrupt just ends the sleep early; the method returns normally either way.
   */
  private void internalSleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException ie) {
    }
  }

  private void printFoundDevices() {
    ThermalLog.d(TAG, "FOUND DEVICES: " + foundDevices.size());
    int i = 0;
    for (Identity identity : foundDevices.values()) {
      ThermalLog.d(TAG, i + ": " + identity);
      i++;
    }
  }

  private void startServiceResolver() {
    ThermalLog.d(TAG, ">> startServiceResolver()");
    // Each resolver start gets a fresh listener; the retry count carries over a restart.
    nsdManagerResolveListener = createNsdResolveListener();
    // A fresh Thread is built each time, since a Java thread that has finished can't be started
    // again.
    resolverThread = new Thread(resolverRunnable);
    resolverThread.start();
    ThermalLog.d(TAG, "<< startServiceResolver()");
  }

  private void stopServiceResolver() {
    ThermalLog.d(TAG, ">> stopServiceResolver()");
    // The null check makes this a no-op when no resolver is running, for example when
    // stopDiscovery follows an earlier stop.
    if (resolverThread != null) {
      ThermalLog.d(TAG, "stopServiceResolver(): call resolverThread.interrupt()");
      resolverThread.interrupt();
      resolverThread = null;
      nsdManagerResolveListener = null;
    }
    ThermalLog.d(TAG, "<< stopServiceResolver()");
  }

  @Override
  public void discoverDevices() {
    ThermalLog.d(TAG, ">> discoverDevices()");
    // The lock is taken and discoveryActive set before discoverServices, so the resolver loop
    // started from onDiscoveryStarted sees the flag true and does not exit at once.
    acquireMulticastLock();
    discoveryActive = true;
    // Clearing lets every camera be reported as found again in the new session.
    foundDevices.clear();
    mNsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, mNsdDiscoveryListener);
    ThermalLog.d(TAG, "<< discoverDevices()");
  }

  @Override
  public void poll() {
    // not needed
  }

  @Override
  public void stopDiscovery() {
    ThermalLog.d(TAG, ">> stop()");
    // Repeated calls, including the one from a third resolve failure after discovery already
    // ended, return here.
    if (!discoveryActive) {
      ThermalLog.d(TAG, "Ignore stop() while discoveryActive == false");
      return;
    }
    discoveryActive = false;

    // The resolver stops before discovery; the IllegalArgumentException is caught because
    // NsdManager throws it for a listener it no longer holds.
    stopServiceResolver();

    try {
      mNsdManager.stopServiceDiscovery(mNsdDiscoveryListener);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    freeMulticastLock();
    ThermalLog.d(TAG, "<< stop()");
  }
}
