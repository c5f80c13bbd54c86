package com.zentetor.thermalsdk.meterlink;

import com.zentetor.thermalsdk.log.ThermalLog;
import com.zentetor.thermalsdk.utils.FileUtils;

import java.io.File;

/**
 * A helper class for saving raw JPEG image byte data as a .jpg file.
 */
public final class MeterlinkImageProcessor {
    private static final String TAG = "MeterlinkImageProcessor";
    private static final String METERLINK_IMAGE_FILE_NAME_PREFIX = "Img_";
    private static final String METERLINK_IMAGE_FILE_NAME_EXTENSION = ".jpg";

    /**
     * Throws an IllegalArgumentException if {@code outputDirectory} is not an existing, writable directory.
     *
     * @param outputDirectory Absolute path for a directory, where the image will be saved.
     */
    private void throwIfInvalidDirectory(final String outputDirectory) {
        // All three checks run first, so the exception message can report each result.
        File outDir = new File(outputDirectory);
        boolean doesExist = outDir.exists();
        boolean isDirectory = outDir.isDirectory();
        boolean canWrite = outDir.canWrite();

        if (!(doesExist && isDirectory && canWrite)) {
            // --- Build Exception message ---
            String message = "processImageData, Can't process image, outputDirectory:" + outputDirectory;
            message += " exist:" + doesExist;
            message += " is a Directory:" + isDirectory;
            message += " canWrite:" + canWrite;
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Prepares a unique file name, and saves the given image data to that file
     *
     * @param imageData       Raw JPEG byte data (as received by MeterLink)
     * @param outputDirectory Absolute path for a directory, where the image will be saved.
     * @return ProcessingResult including the saved file path, and boolean representing the success of the file saving
     */
    public ProcessingResult processImageData(final byte[] imageData, final String outputDirectory) {
        return processImageData(imageData, outputDirectory, null);
    }

    /**
     * Saves the given image data to the input file
     *
     * @param imageData       Raw JPEG byte data (as received by MeterLink)
     * @param outputDirectory Absolute path for a directory, where the image will be saved.
     * @param outputFileName  Name of the output .jpg file. If null, a unique filename will be generated.
     * @return ProcessingResult including the saved file path, and boolean representing the success of the file saving
     */
    public ProcessingResult processImageData(final byte[] imageData, final String outputDirectory, final String outputFileName) {
        // Logged before the null check, so a null input still shows up in the log as "null".
        String imageDataLen = imageData != null ? String.valueOf(imageData.length) : "null";
        ThermalLog.d(TAG, "processImageData() imageData length:" + imageDataLen + " bytes, outputDir=" + outputDirectory + ", outputFile=" + outputFileName);

        if (imageData == null) {
            throw new IllegalArgumentException("processImageData, Can't process image data when data is null");
        }

        // The directory is checked before any path is built or any file is written.
        throwIfInvalidDirectory(outputDirectory);

        // Prepare filePath
        String filePath = null;

        // With no file name given, a unique name with the "Img_" prefix and ".jpg" extension is
        // generated. A given name is used exactly as passed, with no extension added.
        if (outputFileName == null) {
            filePath = FileUtils.prepareUniqueFileName(outputDirectory, METERLINK_IMAGE_FILE_NAME_PREFIX, METERLINK_IMAGE_FILE_NAME_EXTENSION);
        } else {
            filePath = outputDirectory + File.separator + outputFileName;
        }

        // Save file
        final boolean success = FileUtils.saveToFile(filePath, imageData);

        // A failed write is reported through the success flag, not an exception. Only a null input
        // or a bad directory throws.
        return new ProcessingResult(success, filePath);
    }

    /**
     * Contains ProcessingResult, including success state indicator and the absolute path to the saved file.
     */
    public static final class ProcessingResult {
        public final boolean success;
        public final String absoluteFilePath;

        /**
         * Results are only ever created by this class.
         */
        private ProcessingResult(final boolean success, final String absoluteFilePath) {
            this.success = success;
            this.absoluteFilePath = absoluteFilePath;
        }
    }
}
