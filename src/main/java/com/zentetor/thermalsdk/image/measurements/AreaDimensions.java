/*
 * Immutable holder of the size figures a measurement reports (area, height, width, length and
 * radius) plus a valid flag. The constructor is private and no Java code here calls it, so the
 * instances callers see come from the native getAreaDimensionsNative methods of the shape classes.
 */
package com.zentetor.thermalsdk.image.measurements;

/**
 * Structure defining area dimensions.
 */
public class AreaDimensions {

    public final double area;
    public final double height;
    public final double width;
    public final double length;
    public final double radius;
    public final boolean valid;

    private AreaDimensions(double area, double height, double width, double length, double radius, boolean valid) {
        this.area = area;
        this.height = height;
        this.width = width;
        this.length = length;
        this.radius = radius;
        this.valid = valid;
    }

    @Override
    public String toString() {
        return "AreaDimensions{" +
                "area=" + area +
                ", height=" + height +
                ", width=" + width +
                ", length=" + length +
                ", radius=" + radius +
                ", valid=" + valid +
                '}';
    }
}
