package com.zentetor.thermalsdk.utils;

/**
 * Takes a value. Called from native code as well.
 */
public interface Consumer<T> {
    void accept(T value);
}
