package com.zentetor.thermalsdk.live.importing;

import com.zentetor.thermalsdk.live.CommunicationInterface;

import java.util.EnumMap;
import java.util.Map;

/**
 * Registry of the importers implemented in Java, one creator per communication interface. The
 * native side looks the interfaces up here.
 */
public final class ImporterFactory {
    private static final ImporterFactory instance = new ImporterFactory();

    private final Map<CommunicationInterface, ImporterCreator> creators = new EnumMap<>(CommunicationInterface.class);

    public interface ImporterCreator {
        Importer create();
    }

    private ImporterFactory() {
    }

    public static ImporterFactory getInstance() {
        return instance;
    }

    /**
     * A later registration for the same interface replaces the earlier one.
     */
    public synchronized void register(CommunicationInterface communicationInterface, ImporterCreator creator) {
        creators.put(communicationInterface, creator);
    }

    /**
     * Returns null when no importer is registered for the interface.
     */
    public synchronized ImporterCreator get(CommunicationInterface communicationInterface) {
        return creators.get(communicationInterface);
    }
}
