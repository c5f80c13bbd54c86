package com.zentetor.thermalsdk.image;

/**
 * A pixel position in an image.
 */
public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
