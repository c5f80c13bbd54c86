/*
 * Plain stand-in for the camera SDK's closed native library "atlas_native" (the camera device and the maker's renderer).
 * Not the real library. This file: the thermal images handed out by the streamer (palette, unit, emissivity, size,
 * temperatures of a rectangle) and saving one as a JPEG of its coloured frame through libjpeg.
 */
#include <math.h>
#include <setjmp.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <jpeglib.h>
#include "atlas.h"

#define REFLECTED_TEMPERATURE_K 293.15

static struct image *get_image(JNIEnv *env, jobject thiz)
{
    jclass c = get_class(env, C_IMAGEBASE);
    struct image *img = (struct image *)(intptr_t)(*env)->GetLongField(env, thiz,
            (*env)->GetFieldID(env, c, "mNativeObjectPointer", "J"));
    if (!img)
        throw_new(env, "java/lang/IllegalStateException", "The image is closed");
    return img;
}

/* Object temperature (Celsius) from the measured one, for the image's emissivity and a reflected temperature of 20 °C. */
static double object_temperature(const struct image *img, double measured)
{
    if (img->emissivity >= 1.0)
        return measured;
    double t = measured + 273.15, r = REFLECTED_TEMPERATURE_K;
    double t4 = (pow(t, 4) - (1.0 - img->emissivity) * pow(r, 4)) / img->emissivity;
    return (t4 > 0 ? pow(t4, 0.25) : 0.0) - 273.15;
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_image_ThermalImage_setPalette(JNIEnv *env, jobject thiz, jobject palette)
{
    struct image *img = get_image(env, thiz);
    if (!img)
        return;
    if (!palette) {
        throw_new(env, "java/lang/NullPointerException", "palette is null");
        return;
    }
    jclass c = (*env)->GetObjectClass(env, palette);
    jstring name = (*env)->GetObjectField(env, palette, (*env)->GetFieldID(env, c, "name", "Ljava/lang/String;"));
    jboolean inverted = (*env)->GetBooleanField(env, palette, (*env)->GetFieldID(env, c, "inverted", "Z"));
    int index = -1;
    if (name) {
        const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
        index = palette_find(chars);
        (*env)->ReleaseStringUTFChars(env, name, chars);
    }
    if (index < 0) {
        throw_new(env, "java/lang/IllegalArgumentException", "Unknown palette");
        return;
    }
    img->palette = index;
    img->inverted = inverted;
    /* the streamer renders its next frames with it too */
    if (img->owner)
        streamer_set_palette(img->owner, index, inverted);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_image_ThermalImage_getPalette(JNIEnv *env, jobject thiz)
{
    struct image *img = get_image(env, thiz);
    if (!img)
        return NULL;
    jclass c = get_class(env, C_PALETTE);
    jstring name = (*env)->NewStringUTF(env, palette_name(img->palette));
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;Z)V"), name,
            (jboolean)img->inverted);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_image_ThermalImage_setTemperatureUnitNative(JNIEnv *env, jobject thiz,
        jobject unit)
{
    struct image *img = get_image(env, thiz);
    if (!img)
        return;
    int u = unit_from_enum(env, unit);
    if (u < 0) {
        if (!(*env)->ExceptionCheck(env))
            throw_new(env, "java/lang/NullPointerException", "unit is null");
        return;
    }
    img->unit = u;
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_image_ThermalImage_getImageParameters(JNIEnv *env, jobject thiz)
{
    if (!get_image(env, thiz))
        return NULL;
    jclass c = get_class(env, C_IMAGEPARAMS);
    jobject parameters = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    (*env)->SetObjectField(env, parameters,
            (*env)->GetFieldID(env, c, "mThermalImage", "Lcom/zentetor/thermalsdk/image/ThermalImage;"), thiz);
    return parameters;
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_image_ImageParameters_setEmissivity(JNIEnv *env, jobject thiz, jdouble value)
{
    jclass c = (*env)->GetObjectClass(env, thiz);
    jobject image = (*env)->GetObjectField(env, thiz,
            (*env)->GetFieldID(env, c, "mThermalImage", "Lcom/zentetor/thermalsdk/image/ThermalImage;"));
    struct image *img = image ? get_image(env, image) : NULL;
    if (!img)
        return;
    if (!(value > 0.0 && value <= 1.0)) {
        throw_new(env, "java/lang/IllegalArgumentException", "Emissivity must be in (0, 1]");
        return;
    }
    img->emissivity = value;
}

JNIEXPORT jint JNICALL Java_com_zentetor_thermalsdk_image_ImageBase_getWidthNative(JNIEnv *env, jobject thiz)
{
    struct image *img = get_image(env, thiz);
    return img ? img->width : 0;
}

JNIEXPORT jint JNICALL Java_com_zentetor_thermalsdk_image_ImageBase_getHeightNative(JNIEnv *env, jobject thiz)
{
    struct image *img = get_image(env, thiz);
    return img ? img->height : 0;
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_image_ImageBase_closeNative(JNIEnv *env, jobject thiz)
{
    struct image *img = get_image(env, thiz);
    if (!img)
        return;
    if (img->owner)
        streamer_release(img->owner);
    free(img->temps);
    free(img);
}

JNIEXPORT jdoubleArray JNICALL Java_com_zentetor_thermalsdk_image_ThermalImage_getValuesRectNative(JNIEnv *env, jobject thiz,
        jobject rectangle)
{
    struct image *img = get_image(env, thiz);
    if (!img)
        return NULL;
    if (!rectangle) {
        throw_new(env, "java/lang/NullPointerException", "rectangle is null");
        return NULL;
    }
    jclass c = (*env)->GetObjectClass(env, rectangle);
    int x = (*env)->GetIntField(env, rectangle, (*env)->GetFieldID(env, c, "x", "I"));
    int y = (*env)->GetIntField(env, rectangle, (*env)->GetFieldID(env, c, "y", "I"));
    int w = (*env)->GetIntField(env, rectangle, (*env)->GetFieldID(env, c, "width", "I"));
    int h = (*env)->GetIntField(env, rectangle, (*env)->GetFieldID(env, c, "height", "I"));
    if (x < 0 || y < 0 || w <= 0 || h <= 0 || x + w > img->width || y + h > img->height) {
        throw_new(env, "java/lang/IllegalArgumentException", "Rectangle outside the image");
        return NULL;
    }
    double *values = malloc(sizeof(double) * w * h);
    for (int j = 0; j < h; j++)
        for (int i = 0; i < w; i++)
            values[j * w + i] = unit_from_celsius(object_temperature(img, img->temps[(y + j) * img->width + x + i]), img->unit);
    jdoubleArray result = (*env)->NewDoubleArray(env, w * h);
    if (result)
        (*env)->SetDoubleArrayRegion(env, result, 0, w * h, values);
    free(values);
    return result;
}

/* ---- saving: the coloured frame as a JPEG ---- */

struct jpeg_failure {
    struct jpeg_error_mgr base;
    jmp_buf jump;
};

static void jpeg_fail(j_common_ptr info)
{
    longjmp(((struct jpeg_failure *)info->err)->jump, 1);
}

/* Returns NULL on success, else an error text. */
static const char *write_jpeg(const char *path, const unsigned char *rgba, int width, int height)
{
    FILE *out = fopen(path, "wb");
    if (!out)
        return "Cannot open the file for writing";
    struct jpeg_compress_struct info;
    struct jpeg_failure failure;
    unsigned char *row = malloc(width * 3);
    info.err = jpeg_std_error(&failure.base);
    failure.base.error_exit = jpeg_fail;
    if (setjmp(failure.jump)) {
        jpeg_destroy_compress(&info);
        fclose(out);
        free(row);
        return "JPEG encoding failed";
    }
    jpeg_create_compress(&info);
    jpeg_stdio_dest(&info, out);
    info.image_width = width;
    info.image_height = height;
    info.input_components = 3;
    info.in_color_space = JCS_RGB;
    jpeg_set_defaults(&info);
    jpeg_set_quality(&info, 90, TRUE);
    jpeg_start_compress(&info, TRUE);
    while (info.next_scanline < info.image_height) {
        const unsigned char *src = rgba + (size_t)info.next_scanline * width * 4;
        for (int i = 0; i < width; i++)
            memcpy(row + 3 * i, src + 4 * i, 3);
        JSAMPROW rows[1] = { row };
        jpeg_write_scanlines(&info, rows, 1);
    }
    jpeg_finish_compress(&info);
    jpeg_destroy_compress(&info);
    free(row);
    return fclose(out) ? "Cannot write the file" : NULL;
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_image_ThermalImage_saveNative(JNIEnv *env, jobject thiz, jstring fileName,
        jobject replacementPhoto)
{
    struct image *img = get_image(env, thiz);
    if (!img)
        return;
    if (!fileName) {
        throw_new(env, "java/lang/NullPointerException", "fileName is null");
        return;
    }
    /* The emulated camera has no visual photo; replacementPhoto has nothing to replace. */
    int n = img->width * img->height;
    unsigned char *rgba = malloc((size_t)n * 4);
    colorize(img->temps, n, img->palette, img->inverted, rgba);
    const char *path = (*env)->GetStringUTFChars(env, fileName, NULL);
    const char *error = write_jpeg(path, rgba, img->width, img->height);
    (*env)->ReleaseStringUTFChars(env, fileName, path);
    free(rgba);
    if (error)
        throw_new(env, "java/io/IOException", error);
}
