package com.zentetor.thermalsdk.image;

import java.util.Objects;

/**
 * <p>
 *     Representation of special 1-pixel-width row or column of the {@link ImageBase}.
 *     The pixel values are sampled along the line and processed by differ algorithms.
 * </p>
 * <p>
 *     The result of processing depends on the algorithm used:
 * </p>
 * <ul>
 *     <li> For single statistic (e.g.: hottest, coldest or average) the result is
 *          a single value processed along whole line </li>
 *     <li> For "profile" algorithm the result is an array of values (that can be used to
 *          create so called "temperature line plot") </li>
 * </ul>
 * <p>
 *     It has following properties:
 * </p>
 * <ul>
 *     <li> {@link #coordinate} - row or column index depending on {@link #orientation} value </li>
 *     <li> {@link #orientation} - vertical or horizontal (determines the algorithm that is used
 *          to extract samples from the image) </li>
 * </ul>
 */
public class Line {
    /**
     * Row or column index of the image to sample along, depending on {@link LineOrientation} of
     * the line.
     */
    public final int coordinate;

    /**
     * Orientation of sampling line
     */
    public final LineOrientation orientation;

    /**
     * Construct new line
     *
     * @param coordinate line coordinate
     * @param orientation orientation of the line
     * @throws IllegalArgumentException if the coordinate is negative
     */
    public Line(int coordinate, LineOrientation orientation) {
        // Fields are assigned before verification; the check throws from the constructor, so no
        // Line with a negative coordinate is ever returned.
        this.coordinate = coordinate;
        this.orientation = orientation;
        verifyInputValues();
    }

    /**
     * Zero is a valid coordinate. Only the lower bound is checked here, not the image size, and
     * orientation is not checked for null.
     */
    private void verifyInputValues() {
        if (this.coordinate < 0) {
            throw new IllegalArgumentException("Can't create a line with negative coordinate value:" + coordinate);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Line line = (Line) o;
        // Orientation is an enum, so identity comparison is exact.
        return coordinate == line.coordinate &&
                orientation == line.orientation;
    }

    @Override
    public int hashCode() {
        return Objects.hash(coordinate, orientation);
    }

    @Override
    public String toString() {
        return "Line{" +
                ", coordinate=" + coordinate +
                ", orientation=" + orientation.name() + "}";
    }

    /**
     * Orientation of the line on image
     */
    public enum LineOrientation {
        HORIZONTAL,
        VERTICAL
    }
}
