package com.zentetor.thermalsdk.image.fusion;

/**
 * The class is final, but its public fields stay mutable. The constructor stores its arguments
 * unchanged, with no range checks on scale or rotation.
 */
public final class Transformation {
    /**
     * Horizontal translation.
     */
    public int panX;

    /**
     * Vertical translation.
     */
    public int panY;

    /**
     * Scale.
     */
    public float scale;

    /**
     * Rotation.
     */
    public float rotation;


    /**
     * @param panX Horizontal translation.
     * @param panY Vertical translation.
     * @param scale Scale.
     * @param rotation Rotation.
     */
    public Transformation(int panX, int panY, float scale, float rotation) {
        this.panX = panX;
        this.panY = panY;
        this.scale = scale;
        this.rotation = rotation;
    }

    @Override
    public String toString() {
        // Formats the object as, for example, Transformation{panX=1, panY=2, scale=1.0,
        // rotation=0.0}.
        return "Transformation{" +
                "panX=" + panX +
                ", panY=" + panY +
                ", scale=" + scale +
                ", rotation=" + rotation +
                '}';
    }
}
