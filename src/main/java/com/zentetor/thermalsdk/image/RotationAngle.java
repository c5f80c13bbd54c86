/*
 * Maps the four right-angle rotations to their degree values; getValue turns a degree count into a
 * constant, and any other input, such as 45, -90 or 360, yields ROTATION_ANGLE_UNSUPPORTED.
 */
package com.zentetor.thermalsdk.image;

/**
 * Known values for rotation angle of the image.
 */
public enum RotationAngle {
    ROTATION_ANGLE_0_DEGREES(0), ROTATION_ANGLE_90_DEGREES(90),
    ROTATION_ANGLE_180_DEGREES(180), ROTATION_ANGLE_270_DEGREES(270),
    ROTATION_ANGLE_UNSUPPORTED(-361);

    private final int rotationValue;

    RotationAngle(int rotationValue) {
        this.rotationValue = rotationValue;
    }

    /**
     * Matching is exact, so 450 is not reduced modulo 360.
     */
    public static RotationAngle getValue(int rotationValue) {
        switch (rotationValue) {
            case 0:
                return ROTATION_ANGLE_0_DEGREES;
            case 90:
                return ROTATION_ANGLE_90_DEGREES;
            case 180:
                return ROTATION_ANGLE_180_DEGREES;
            case 270:
                return ROTATION_ANGLE_270_DEGREES;
            default:
                return ROTATION_ANGLE_UNSUPPORTED;
        }
    }
}
