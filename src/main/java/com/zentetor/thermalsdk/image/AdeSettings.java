/*
 * Holds eleven tunable float parameters for the ADE colour distribution. Each field is public and
 * has a default, so callers set fields directly after using the no-argument constructor. equals
 * and hashCode cover the same eleven fields, so instances with matching values compare equal and
 * hash alike.
 */
package com.zentetor.thermalsdk.image;

import java.util.Objects;

public class AdeSettings extends ColorDistributionSettings {
    /**
     * Ade algorithm Low limit.
     */
    public float lowLimit = 0.015f;
    /**
     * Ade algorithm High limit.
     */
    public float highLimit = 0.9975f;
    /**
     * Ade algorithm Headroom.
     */
    public float headRoom = 1.0f;
    /**
     * Ade algorithm Footroom.
     */
    public float footRoom = 0f;
    /**
     * Ade algorithm Gain.
     */
    public float gain = 6000.0f;
    /**
     * Ade algorithm Linear Mix.
     */
    public float linearMix = 0.0f;
    /**
     * Ade algorithm Alpha Noise.
     */
    public float alphaNoise = 150.0f;
    /**
     * Ade algorithm Beta LF.
     */
    public float betaLf = 200.0f;
    /**
     * Ade algorithm Beta HF.
     */
    public float betaHf = 5000.0f;
    /**
     * Ade algorithm Beta Mix.
     */
    public float betaMix = 160.0f;
    /**
     * Ade algorithm High Pass Blending Amount.
     */
    public float hpBlendingAmount = 300.f;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass() instead of using instanceof means a subclass instance never equals
        // a plain AdeSettings, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AdeSettings adeSettings = (AdeSettings) obj;
        // All eleven fields must pass floatCompare. The chain stops at the first mismatch, so
        // field order changes only speed, not the result.
        return floatCompare(adeSettings.alphaNoise, alphaNoise) &&
                floatCompare(adeSettings.betaLf, betaLf) &&
                floatCompare(adeSettings.betaHf, betaHf) &&
                floatCompare(adeSettings.betaMix, betaMix) &&
                floatCompare(adeSettings.hpBlendingAmount, hpBlendingAmount) &&
                floatCompare(adeSettings.lowLimit, lowLimit) &&
                floatCompare(adeSettings.highLimit, highLimit) &&
                floatCompare(adeSettings.headRoom, headRoom) &&
                floatCompare(adeSettings.footRoom, footRoom) &&
                floatCompare(adeSettings.gain, gain) &&
                floatCompare(adeSettings.linearMix, linearMix);
    }

    @Override
    public int hashCode() {

        // Objects.hash boxes each float and combines the hashes in a fixed order. A field added to
        // equals must also be added here, or equal objects could hash differently.
        return Objects.hash(alphaNoise, betaLf, betaHf, betaMix, hpBlendingAmount, lowLimit, highLimit, headRoom, footRoom, gain, linearMix);
    }

    /**
     * Sets all eleven fields at once, replacing every default. It can only be called from inside
     * this class.
     */
    private AdeSettings(
            float alphaNoise,
            float betaLf,
            float betaHf,
            float betaMix,
            float hpBlendingAmount,
            float lowLimit,
            float highLimit,
            float headRoom,
            float footRoom,
            float gain,
            float linearMix) {
        this.alphaNoise = alphaNoise;
        this.betaLf = betaLf;
        this.betaHf = betaHf;
        this.betaMix = betaMix;
        this.hpBlendingAmount = hpBlendingAmount;
        this.lowLimit = lowLimit;
        this.highLimit = highLimit;
        this.headRoom = headRoom;
        this.footRoom = footRoom;
        this.gain = gain;
        this.linearMix = linearMix;
    }

    public AdeSettings() {}
}
