package com.zentetor.thermalsdk.live.connectivity;

import com.zentetor.thermalsdk.live.CommunicationInterface;

import java.util.EnumMap;
import java.util.Map;

/**
 * Registry of the connectors implemented in Java, one creator per communication interface. The
 * native side looks the interfaces up here.
 */
public final class ConnectorFactory {
    private static final ConnectorFactory instance = new ConnectorFactory();

    private final Map<CommunicationInterface, ConnectorCreator> creators = new EnumMap<>(CommunicationInterface.class);

    public interface ConnectorCreator {
        Connector create();
    }

    private ConnectorFactory() {
    }

    public static ConnectorFactory getInstance() {
        return instance;
    }

    /**
     * A later registration for the same interface replaces the earlier one.
     */
    public synchronized void register(CommunicationInterface communicationInterface, ConnectorCreator creator) {
        creators.put(communicationInterface, creator);
    }

    /**
     * Returns null when no connector is registered for the interface.
     */
    public synchronized ConnectorCreator get(CommunicationInterface communicationInterface) {
        return creators.get(communicationInterface);
    }
}
