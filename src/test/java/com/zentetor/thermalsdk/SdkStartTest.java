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
import com.zentetor.thermalsdk.live.importing.ImporterFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
}
