package com.zentetor.thermalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.zentetor.thermalsdk.image.ThermalValue;
import com.zentetor.thermalsdk.image.palettes.Palette;
import com.zentetor.thermalsdk.image.palettes.PaletteManager;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.connectivity.ConnectorFactory;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sdk.SdkInitializer;

/** The SDK starts on the native stand-in, registers the Android parts, and serves units and palettes. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    @Before
    public void startSdk() {
        SdkInitializer.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initRegistersAndroidScannersConnectorsAndImporters() {
        assertTrue(SdkInitializer.getInstance().initialized);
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
        assertEquals(68.0, fahrenheit.value, 1e-9);
        assertEquals(TemperatureUnit.FAHRENHEIT, fahrenheit.unit);
        assertTrue(fahrenheit.toString(), fahrenheit.toString().contains("°F"));
    }

    @Test
    public void defaultPalettesIncludeIron() {
        List<String> names = new ArrayList<>();
        for (Palette palette : PaletteManager.getDefaultPalettes()) {
            names.add(palette.name.toLowerCase());
        }
        assertTrue(names.toString(), names.size() > 1 && names.contains("iron"));
    }

    @Test
    public void fileAndFolderInfosWithEqualTimesAreEqual() {
        FileInfo file = new FileInfo("A.JPG", null, LocalDateTime.of(1000), 10);
        assertEquals(file, new FileInfo("A.JPG", null, LocalDateTime.of(1000), 10));
        assertEquals(file.hashCode(), new FileInfo("A.JPG", null, LocalDateTime.of(1000), 10).hashCode());
        FolderInfo folder = new FolderInfo("100", null, LocalDateTime.of(1000));
        assertEquals(folder, new FolderInfo("100", null, LocalDateTime.of(1000)));
        assertEquals(folder.hashCode(), new FolderInfo("100", null, LocalDateTime.of(1000)).hashCode());
    }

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
        assertTrue(devices.contains(meter("00:11:22:33:44:55")));
    }
}
