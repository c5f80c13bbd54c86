// native-lib: the app's motion detector on the thermal picture (JNIHelper's natives), on OpenCV.
#include <jni.h>

#include <opencv2/core.hpp>

extern "C" {

JNIEXPORT jstring JNICALL
Java_com_drarivan_thermalmotiondetector_flirstreaming_detector_JNIHelper_stringFromJNI(JNIEnv *env, jclass) {
    return env->NewStringUTF("native-lib on OpenCV " CV_VERSION);
}

// The means of windowSize x windowSize blocks of a width x height temperature picture (row-major),
// as a new CV_64F Mat of ceil(height / windowSize) rows and ceil(width / windowSize) columns; blocks
// at the right and bottom edges average the pixels they hold. 0 when the input doesn't fit.
JNIEXPORT jlong JNICALL
Java_com_drarivan_thermalmotiondetector_flirstreaming_detector_JNIHelper_calculateMeanImage(
        JNIEnv *env, jclass, jdoubleArray values, jint width, jint height, jint windowSize) {
    if (values == nullptr || width <= 0 || height <= 0 || windowSize <= 0
        || env->GetArrayLength(values) < (jsize) width * height) {
        return 0;
    }
    jdouble *pixels = env->GetDoubleArrayElements(values, nullptr);
    int rows = (height + windowSize - 1) / windowSize;
    int cols = (width + windowSize - 1) / windowSize;
    cv::Mat *means = new cv::Mat(rows, cols, CV_64F);
    for (int r = 0; r < rows; r++) {
        for (int c = 0; c < cols; c++) {
            double sum = 0;
            int count = 0;
            for (int y = r * windowSize; y < height && y < (r + 1) * windowSize; y++) {
                for (int x = c * windowSize; x < width && x < (c + 1) * windowSize; x++) {
                    sum += pixels[y * width + x];
                    count++;
                }
            }
            means->at<double>(r, c) = sum / count;
        }
    }
    env->ReleaseDoubleArrayElements(values, pixels, JNI_ABORT);
    return (jlong) means;
}

// A new 8-bit single-channel mask of the two pictures' size: 255 where they differ by more than
// threshold degrees, 0 elsewhere. The inputs stay the caller's. 0 when they don't match.
JNIEXPORT jlong JNICALL
Java_com_drarivan_thermalmotiondetector_flirstreaming_detector_JNIHelper_detectMotionMapThermal(
        JNIEnv *, jclass, jlong currentPtr, jlong previousPtr, jdouble threshold) {
    if (currentPtr == 0 || previousPtr == 0) {
        return 0;
    }
    const cv::Mat &current = *(cv::Mat *) currentPtr;
    const cv::Mat &previous = *(cv::Mat *) previousPtr;
    if (current.size() != previous.size() || current.type() != previous.type()) {
        return 0;
    }
    cv::Mat difference;
    cv::absdiff(current, previous, difference);
    cv::Mat *mask = new cv::Mat();
    cv::compare(difference, cv::Scalar::all(threshold), *mask, cv::CMP_GT);
    return (jlong) mask;
}

}
