/*
 * Has no fields of its own, so equals treats any two instances of exactly this class as equal.
 */
package com.zentetor.thermalsdk.image;

/**
 * <p>Settings for SignalLinear color distribution</p>
 */
public class SignalLinearSettings extends ColorDistributionSettings {

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
