/*
 * Carries one frame's raw values together with its width and height.
 */
package app.motion;

public final class FrameData {
    public final double[] values;
    public final int width, height;

    public FrameData(double[] values, int w, int h) {
        this.values = values;
        this.width = w;
        this.height = h;
    }
}
