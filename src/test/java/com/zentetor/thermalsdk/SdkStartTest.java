/*
 * Starts the SDK in setup and checks what init leaves behind: scanners for four interfaces, USB
 * and integrated connectors, a USB importer, unit conversion and default palettes. The network
 * tests start the NETWORK scanner with permissions granted and then act as the platform's service
 * discovery through Robolectric's NsdManager shadow. They take the listeners the scanner
 * registered, feed them found services and resolve results, and read the scanner's reports from
 * the found and errors lists filled by the shared listener. Some checks reach Android classes by
 * name under ANDROID_PARTS through reflection, and the last ones check equality of file, folder
 * and meter records.
 */
package com.zentetor.thermalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Binder;
import android.os.IInterface;

import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.zentetor.thermalsdk.image.ThermalValue;
import com.zentetor.thermalsdk.image.palettes.Palette;
import com.zentetor.thermalsdk.image.palettes.PaletteManager;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.connectivity.ConnectorFactory;
import com.zentetor.thermalsdk.live.discovery.CameraScanner;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;
import com.zentetor.thermalsdk.live.discovery.ScannerFactory;
import com.zentetor.thermalsdk.live.importing.FileInfo;
import com.zentetor.thermalsdk.live.importing.FolderInfo;
import com.zentetor.thermalsdk.live.importing.ImporterFactory;
import com.zentetor.thermalsdk.live.remote.LocalDateTime;
import com.zentetor.thermalsdk.meterlink.AbstractMeterlinkDevice;
import com.zentetor.thermalsdk.meterlink.FlirBluetoothDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.SdkInitializer;

/**
 * The SDK starts on the native stand-in, registers the Android parts, which scan and connect as the platform answers
 * them, and serves units and palettes.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    /**
     * Package prefix of the Android classes that the reflective tests load by name and that
     * resolverThreads looks for in stack traces.
     */
    static final String ANDROID_PARTS = "com.zentetor.thermalsdk.androidsdk.live.";
    /**
     * Service type the network scanner registers its discovery listener for, and the type
     * cameraService gives each fake camera.
     */
    static final String CAMERA_SERVICE = "_flir-ircam._tcp";

    /**
     * Both lists are filled from scanner callbacks, which may run on other threads, hence
     * copy-on-write; JUnit builds a new instance per test, so they start empty each time.
     */
    final List<Identity> found = new CopyOnWriteArrayList<>();
    final List<CommunicationInterface> errors = new CopyOnWriteArrayList<>();
    final DiscoveryEventListener listener = new DiscoveryEventListener() {
        @Override
        public void onCameraFound(Identity identity) {
            found.add(identity);
        }

        @Override
        public void onDiscoveryError(CommunicationInterface iface, ErrorCode errorCode) {
            // Only the interface is recorded, so tests assert which interface failed, not the
            // error code.
            errors.add(iface);
        }
    };

    @Before
    public void startSdk() {
        SdkInitializer.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initRegistersAndroidScannersConnectorsAndImporters() {
        // Reads the flag left set by the init call in setup.
        assertTrue(SdkInitializer.getInstance().initialized);
        // Covers USB, NETWORK, BLUETOOTH and INTEGRATED; the interface name is the failure
        // message, so a missing scanner is named.
        for (CommunicationInterface i : new CommunicationInterface[]{CommunicationInterface.USB, CommunicationInterface.NETWORK,
                CommunicationInterface.BLUETOOTH, CommunicationInterface.INTEGRATED}) {
            assertNotNull(i.name(), ScannerFactory.getInstance().get(i));
        }
        assertNotNull(ConnectorFactory.getInstance().get(CommunicationInterface.USB));
        assertNotNull(ConnectorFactory.getInstance().get(CommunicationInterface.INTEGRATED));
        assertNotNull(ImporterFactory.getInstance().get(CommunicationInterface.USB));
    }

    @Test
    public void twentyCelsiusIsSixtyEightFahrenheit() {
        ThermalValue fahrenheit = new ThermalValue(20, TemperatureUnit.CELSIUS).asFahrenheit();
        // 20 °C × 9/5 + 32 = 68 °F, compared within 1e-9 to allow for floating-point rounding.
        assertEquals(68.0, fahrenheit.value, 1e-9);
        assertEquals(TemperatureUnit.FAHRENHEIT, fahrenheit.unit);
        assertTrue(fahrenheit.toString(), fahrenheit.toString().contains("°F"));
    }

    @Test
    public void defaultPalettesIncludeIron() {
        List<String> names = new ArrayList<>();
        for (Palette palette : PaletteManager.getDefaultPalettes()) {
            // Names are lower-cased so the check finds the iron palette whatever the case of its
            // name.
            names.add(palette.name.toLowerCase());
        }
        // Also requires more than one palette, so a list holding only iron fails.
        assertTrue(names.toString(), names.size() > 1 && names.contains("iron"));
    }

    @Test
    public void usbScanOnADeviceWithoutUsbHostReportsTheError() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // With the USB host feature turned off, the USB scan must report an error to the listener.
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_USB_HOST, false);
        ScannerFactory.getInstance().get(CommunicationInterface.USB).create().scan(listener);
        // The list is checked at once with no wait, so the error callback must have run before
        // scan returned.
        assertEquals(List.of(CommunicationInterface.USB), errors);
    }

    @Test
    public void usbEndpointsFailWhenAnyReadRequestFailsToInitialize() throws Exception {
        Class<?> driver = Class.forName(ANDROID_PARTS + "connectivity.UsbDriver");
        Method getInstance = driver.getMethod("getInstance");
        // Both methods are looked up by name on the driver class, and setAccessible lets
        // reflection call them even if the class is not public.
        Method verifyEndPoints = driver.getMethod("verifyEndPoints", HashMap.class);
        getInstance.setAccessible(true);
        verifyEndPoints.setAccessible(true);
        List<String> endpoints = List.of("CONFIG_READ_ENDPOINT_ID", "CONFIG_WRITE_ENDPOINT_ID", "FILEIO_READ_ENDPOINT_ID",
                "FILEIO_WRITE_ENDPOINT_ID", "FRAME_READ_ENDPOINT_ID");
        // Each round marks exactly one endpoint failed and the other four initialised, so five
        // rounds cover every single failure, and each must give an error code.
        for (String failed : endpoints) {
            HashMap<String, Boolean> status = new HashMap<>();
            endpoints.forEach(endpoint -> status.put(endpoint, !endpoint.equals(failed)));
            // getInstance is static, hence the null receiver; its result is the driver the check
            // runs on.
            assertTrue(failed, ((ErrorCode) verifyEndPoints.invoke(getInstance.invoke(null), status)).isError());
        }
    }

    @Test
    public void leptonServiceIsFoundUnderItsOlderName() throws Exception {
        // Registers a binder service only under this older name, so a non-null result shows the
        // lookup finds it under that name.
        ShadowServiceManager.addBinderService("LeptonCameraService", IInterface.class, Binder::new);
        Method tryGetService = Class.forName(ANDROID_PARTS + "connectivity.integrated.LeptonServiceV1Polyfill")
                .getMethod("tryGetService", Context.class);
        tryGetService.setAccessible(true);
        // Static method, invoked with a null receiver and the application context.
        assertNotNull(tryGetService.invoke(null, RuntimeEnvironment.getApplication()));
    }

    /** Starts the NETWORK scanner on the platform's service discovery, which the tests then answer as the platform. */
    CameraScanner scanNetwork() {
        // Grants the Wi-Fi, multicast, network, internet and coarse location permissions before
        // the scanner is created and started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_WIFI_STATE",
                "android.permission.CHANGE_WIFI_MULTICAST_STATE", "android.permission.CHANGE_WIFI_STATE",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.CHANGE_NETWORK_STATE",
                "android.permission.INTERNET", "android.permission.ACCESS_COARSE_LOCATION");
        CameraScanner scanner = ScannerFactory.getInstance().get(CommunicationInterface.NETWORK).create();
        scanner.scan(listener);
        return scanner;
    }

    static ShadowNsdManager nsd() {
        // Wraps the application's NsdManager in its Robolectric shadow, so tests can read the
        // listeners the scanner registered with it.
        return shadowOf((NsdManager) RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE));
    }

    static NsdServiceInfo cameraService(String name, String host) throws Exception {
        NsdServiceInfo service = new NsdServiceInfo();
        service.setServiceName(name);
        service.setServiceType(CAMERA_SERVICE);
        // getByName parses an address literal without a lookup, giving an IPv6 address for fe80::1
        // and an IPv4 one for 192.168.1.50.
        service.setHost(InetAddress.getByName(host));
        return service;
    }

    /** The listener of the scanner's pending resolve of a service, which the platform forgets as it answers. */
    static NsdManager.ResolveListener answer(NsdServiceInfo service) throws InterruptedException {
        // The scanner asks to resolve asynchronously, so this waits up to about ten seconds for
        // its request; a null list and an empty one both mean not yet.
        EmulatedCameraTest.waitFor(() -> nsd().getResolveListeners(service) != null
                && !nsd().getResolveListeners(service).isEmpty());
        NsdManager.ResolveListener resolve = nsd().getResolveListeners(service).get(0);
        // Clears the shadow's recorded listeners, so a later answer for the same service waits for
        // a fresh resolve request instead of returning this listener again.
        ShadowNsdManager.reset();
        return resolve;
    }

    static long resolverThreads() {
        // Counts live threads with any stack frame in the network discovery class, which stands
        // for how many resolver threads are running.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().startsWith(ANDROID_PARTS + "discovery.WifiScannerNsd"))).count();
    }

    @Test
    public void networkScanReportsAFailedStart() {
        CameraScanner scanner = scanNetwork();
        // The first discovery listener registered for the camera service type by the scanner just
        // started.
        NsdManager.DiscoveryListener discovery = nsd().getDiscoveryListeners(CAMERA_SERVICE).get(0);
        ShadowNsdManager.reset();
        // Acts as the platform reporting that discovery could not start; the scanner must pass
        // this on as exactly one NETWORK error.
        discovery.onStartDiscoveryFailed(CAMERA_SERVICE, NsdManager.FAILURE_INTERNAL_ERROR);
        assertEquals(List.of(CommunicationInterface.NETWORK), errors);
        scanner.stop();
    }

    @Test
    public void networkScanFindsIPv4CamerasAndSkipsIPv6Ones() throws Exception {
        CameraScanner scanner = scanNetwork();
        NsdManager.DiscoveryListener discovery = nsd().getDiscoveryListeners(CAMERA_SERVICE).get(0);
        // One service has an IPv6 address and one an IPv4 address; each is found and then resolved
        // in turn.
        NsdServiceInfo ipv6 = cameraService("camera6", "fe80::1"), ipv4 = cameraService("camera4", "192.168.1.50");
        discovery.onServiceFound(ipv6);
        answer(ipv6).onServiceResolved(ipv6);
        discovery.onServiceFound(ipv4);
        answer(ipv4).onServiceResolved(ipv4);
        // Only the IPv4 service becomes an identity; the IPv6 one is resolved too but must not be
        // reported.
        assertEquals(1, found.size());
        assertEquals("192.168.1.50", found.get(0).ipSettings.ipAddress);
        // Each network test stops its scanner at the end.
        scanner.stop();
    }

    @Test
    public void resolveStillAlreadyActiveRestartsTheResolverOnceThenEndsTheScan() throws Exception {
        CameraScanner scanner = scanNetwork();
        NsdServiceInfo camera = cameraService("camera", "192.168.1.50");
        nsd().getDiscoveryListeners(CAMERA_SERVICE).get(0).onServiceFound(camera);
        // After each already-active failure the scanner must ask to resolve again, because answer
        // waits for a fresh request before returning its listener.
        answer(camera).onResolveFailed(camera, NsdManager.FAILURE_ALREADY_ACTIVE);
        answer(camera).onResolveFailed(camera, NsdManager.FAILURE_ALREADY_ACTIVE);
        // Two failures lead to a resolver restart; exactly one resolver thread afterwards shows
        // the restart replaced the old thread rather than adding one.
        assertEquals("resolver threads after the restart", 1, resolverThreads());
        // A third failure after the restart must end the scan, with exactly one NETWORK error
        // reported.
        answer(camera).onResolveFailed(camera, NsdManager.FAILURE_ALREADY_ACTIVE);
        assertEquals(List.of(CommunicationInterface.NETWORK), errors);
        scanner.stop();
    }

    @Test
    public void fileAndFolderInfosWithEqualTimesAreEqual() {
        // Separate instances built from equal names, times and sizes must be equal and hash alike,
        // which needs separate LocalDateTime objects of the same value to compare equal.
        FileInfo file = new FileInfo("A.JPG", null, LocalDateTime.of(1000), 10);
        assertEquals(file, new FileInfo("A.JPG", null, LocalDateTime.of(1000), 10));
        assertEquals(file.hashCode(), new FileInfo("A.JPG", null, LocalDateTime.of(1000), 10).hashCode());
        // Folders are built the same way, from a name, a null second argument and a time, and must
        // match in the same way.
        FolderInfo folder = new FolderInfo("100", null, LocalDateTime.of(1000));
        assertEquals(folder, new FolderInfo("100", null, LocalDateTime.of(1000)));
        assertEquals(folder.hashCode(), new FolderInfo("100", null, LocalDateTime.of(1000)).hashCode());
    }

    /**
     * Builds a meter over a Bluetooth device that answers only its address and a fixed name, with
     * a null second argument and a disconnect that does nothing.
     */
    static AbstractMeterlinkDevice meter(String address) {
        FlirBluetoothDevice device = new FlirBluetoothDevice() {
            @Override
            public String getAddress() {
                return address;
            }

            @Override
            public String getName() {
                return "meter";
            }
        };
        return new AbstractMeterlinkDevice(device, null) {
            @Override
            public boolean isBleDevice() {
                return true;
            }

            @Override
            public void disconnect() {
            }
        };
    }

    @Test
    public void meterlinkDevicesWithOneAddressAreOneSetEntry() {
        Set<AbstractMeterlinkDevice> devices = new HashSet<>();
        devices.add(meter("00:11:22:33:44:55"));
        // A separate meter with the same address and name must be found in the set, so equality
        // and hashing cannot rest on object identity.
        assertTrue(devices.contains(meter("00:11:22:33:44:55")));
    }
}
