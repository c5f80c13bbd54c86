/*
 * Wraps an Android Rect built from the given left, top, right and bottom coordinates.
 */
package app.motion;

import android.graphics.Rect;

/** Bounding box */
public final class BoundingBox {
    final public Rect rect;
    public BoundingBox(int x, int y, int right, int bottom)
    {
        this.rect = new Rect(x, y, right, bottom);
    }
}
