package com.zentetor.thermalsdk.live.discovery;

import com.zentetor.thermalsdk.live.CommunicationInterface;

import java.util.EnumMap;
import java.util.Map;

/**
 * Registry of the scanners implemented in Java, one creator per communication interface. The
 * native discovery looks the interfaces up here.
 */
public final class ScannerFactory {
    private static final ScannerFactory instance = new ScannerFactory();

    private final Map<CommunicationInterface, ScannerCreator> creators = new EnumMap<>(CommunicationInterface.class);

    public interface ScannerCreator {
        CameraScanner create();
    }

    private ScannerFactory() {
    }

    public static ScannerFactory getInstance() {
        return instance;
    }

    /**
     * A later registration for the same interface replaces the earlier one.
     */
    public synchronized void register(CommunicationInterface communicationInterface, ScannerCreator creator) {
        creators.put(communicationInterface, creator);
    }

    /**
     * Returns null when no scanner is registered for the interface.
     */
    public synchronized ScannerCreator get(CommunicationInterface communicationInterface) {
        return creators.get(communicationInterface);
    }
}
