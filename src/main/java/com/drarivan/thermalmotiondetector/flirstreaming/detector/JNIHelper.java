package com.drarivan.thermalmotiondetector.flirstreaming.detector;

public class JNIHelper {


        /*
         * A native method that is implemented by the 'native-lib' native library,
         * which is packaged with this application.
         */
        public static native String stringFromJNI();

        public static native long detectMotionMapThermal(long currentPtr, long previousPtr, double threshold);

        public static native long calculateMeanImage(double[] values, int width, int height, int windowSize);





}
