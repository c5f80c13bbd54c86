package com.zentetor.thermalsdk.live.discovery;

/**
 * Scans one communication interface for cameras and reports them to a {@link DiscoveryEventListener}.
 */
public interface CameraScanner extends AutoCloseable {
    void scan(DiscoveryEventListener listener);

    void poll();

    void stop();

    /**
     * Redeclared without the throws clause of AutoCloseable.close().
     */
    @Override
    void close();
}
