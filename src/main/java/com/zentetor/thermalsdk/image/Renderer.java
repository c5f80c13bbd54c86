package com.zentetor.thermalsdk.image;

/**
 * Renders images; update renders the next one, getImage returns it.
 */
public interface Renderer extends AutoCloseable {
    void update();

    ImageBuffer getImage();

    /**
     * Redeclared without the throws clause of AutoCloseable.close().
     */
    @Override
    void close();
}
