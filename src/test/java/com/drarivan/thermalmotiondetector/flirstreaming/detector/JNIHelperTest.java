/*
 * Checks two native routines of JNIHelper whose results come back as native addresses wrapped in
 * OpenCV Mat objects: averaging a flat double array in square blocks, and a thresholded change
 * mask between two frames. The class setup must load OpenCV and the native library before any test
 * calls JNIHelper.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.detector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JNIHelperTest {

    @BeforeClass
    public static void load() {
        assertTrue(OpenCVLoader.initDebug());
        System.loadLibrary("native-lib");
    }

    @Test
    public void meanImageAveragesWindowBlocksEdgesIncluded() {
        // 5 wide, 3 high: value x + 10 y
        double[] values = new double[15];
        for (int i = 0; i < values.length; i++) {
            // Row-major fill: index i is column i % 5 and row i / 5, so row 1 holds 10 to 14.
            values[i] = i % 5 + 10 * (i / 5);
        }
        Mat means = new Mat(JNIHelper.calculateMeanImage(values, 5, 3, 2));
        assertEquals(CvType.CV_64F, means.type());
        assertEquals(2, means.rows());
        assertEquals(3, means.cols());
        double[] got = new double[6];
        means.get(0, 0, got);
        // Window 2 gives 3 columns and 2 rows, the last column and row taking only the leftover
        // cells: (0+1+10+11)/4 = 5.5, the edge column averages 4 and 14 to 9, and row 1 of the
        // result covers only input row 2, giving 20.5, 22.5 and 24.
        assertArrayEquals(new double[]{5.5, 7.5, 9, 20.5, 22.5, 24}, got, 1e-9);
    }

    @Test
    public void motionMapMarksCellsThatChangeMoreThanTheThreshold() {
        Mat current = new Mat(1, 4, CvType.CV_64F);
        current.put(0, 0, 20, 20, 20, 25);
        Mat previous = new Mat(1, 4, CvType.CV_64F);
        previous.put(0, 0, 20, 22.9, 16.9, 20);
        Mat mask = new Mat(JNIHelper.detectMotionMapThermal(current.nativeObj, previous.nativeObj, 3.0));
        assertEquals(CvType.CV_8UC1, mask.type());
        byte[] got = new byte[4];
        mask.get(0, 0, got);
        // The differences are 0, 2.9, 3.1 and 5; only those above 3.0 become 255, and a drop (20
        // against 16.9) counts like a rise.
        assertArrayEquals(new byte[]{0, 0, (byte) 255, (byte) 255}, got);
        // the inputs stay as they were
        assertEquals(16.9, previous.get(0, 2)[0], 1e-9);
    }
}
