/*
 * Pairs a point with an integer index; the point is final, while the index can change.
 */
package app.motion;

import android.graphics.Point;

public final class PointIndex {
    public final Point point;

    public PointIndex(Point point, int index) {
        this.point = point;
        this.index = index;
    }

    public int index;
}
