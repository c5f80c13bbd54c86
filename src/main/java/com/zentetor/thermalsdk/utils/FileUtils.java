/*
 * Static helpers that turn paths and URLs into bare file names, write strings or bytes to a path,
 * and build file names that do not clash with files already in a directory. prepareFileNameCopy
 * appends _1, _2 and so on to a name until containsFile finds no match. prepareUniqueFileName
 * joins a prefix with a timestamp from getDateString and lets findUniqueName add a numbered suffix
 * on clashes. Write failures are logged and reported as false rather than thrown.
 */
package com.zentetor.thermalsdk.utils;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;

public final class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Drops one trailing slash or backslash, then keeps what follows the last of either: a/b\c/
     * gives c. With no separator, the whole string is returned.
     */
    public static String remotePathToName(String remotePath) {
        if (remotePath.endsWith("/") || remotePath.endsWith("\\")) {
            remotePath = remotePath.substring(0, remotePath.length() - 1);
        }

        int index = Math.max(remotePath.lastIndexOf("/"), remotePath.lastIndexOf("\\")) + 1;
        return remotePath.substring(index);
    }

    public static String urlToName(String url) {
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }

        int index = url.lastIndexOf("/") + 1;
        return url.substring(index);
    }

    public static boolean saveToFile(String path, String content) {
        boolean success;

        try {
            File file = new File(path);
            // Opening the stream creates or truncates the file anyway; createNewFile returns false
            // for an existing file, and that result is ignored.
            file.createNewFile();

            // Writes with the platform default charset; try-with-resources closes the stream even
            // when the write fails.
            try (OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(file))) {
                os.write(content);
                os.flush();
            }
            success = true;
        } catch (IOException e) {
            ThermalLog.e(TAG, "IOException: saveToFile() failed: " + e.toString());
            success = false;
        }

        return success;
    }

    public static boolean saveToFile(String path, byte[] content) {
        boolean success;

        try {
            File file = new File(path);
            file.createNewFile();

            try (FileOutputStream os = new FileOutputStream(file)) {
                os.write(content);
                os.flush();
            }
            success = true;
        } catch (IOException e) {
            ThermalLog.e(TAG, "IOException: saveToFile() failed: " + e.toString());
            success = false;
        }

        return success;
    }

    public static String prepareFileNameCopy(String path) {
        return prepareFileNameCopy(path, plainExt(path));
    }

    public static String prepareFileNameCopy(String path, String extension) {
        // Copies go in the same directory as the original.
        File dir = new File(path).getAbsoluteFile().getParentFile();
        int counter = 1;
        String name = plainName(absolutePathToName(path)), newName;
        // Counting starts at 1, so photo.jpg with photo_1.jpg already present yields photo_2.jpg.
        do {
            newName = name + "_" + counter + (extension.isEmpty() ? "" : "." + extension);
            counter++;
        } while (containsFile(dir, newName));

        return dir.getAbsolutePath() + File.separator + newName;
    }

    private static boolean containsFile(File directory, String fileName) {
        File[] files = directory.listFiles();
        // listFiles gives null when the path is not a readable directory, and that counts as no
        // clash.
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.getName().equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    private static String plainName(String name) {
        int pos = name.lastIndexOf(".");
        // The pos > 0 test keeps names that start with a dot, such as .nomedia, whole and without
        // an extension.
        return pos > 0 ? name.substring(0, pos) : name;
    }

    private static String plainExt(String name) {
        int pos = name.lastIndexOf(".");
        return pos > 0 ? name.substring(pos + 1) : "";
    }

    public static String absolutePathToName(String path) {
        File file = new File(path);
        return file.getName();
    }

    public static String prepareUniqueFileName(String dir, String namePrefix, String extension) {
        if (dir == null)
            throw new IllegalArgumentException("Parent directory path cannot be null!");

        File directory = new File(dir);
        if (directory.exists() && !directory.isDirectory())
            throw new IllegalArgumentException("Given path does not point to a directory: " + dir);

        if (namePrefix == null)
            throw new IllegalArgumentException("File prefix cannot be null! It may be empty instead.");

        if (extension == null || extension.isEmpty())
            throw new IllegalArgumentException("File extension cannot be null or empty.");

        // Normalised to a leading dot so it can be matched as a suffix and appended directly.
        if (!extension.startsWith("."))
            extension = "." + extension;

        if (!directory.exists())
            directory.mkdirs();

        String date = getDateString();

        String fileBaseName = namePrefix + date;

        final String fileExtension = extension;
        // Only names with the same extension are listed, so each one is long enough to have that
        // extension stripped in findUniqueName.
        String[] names = directory.list((parent, name) -> name.endsWith(fileExtension));
        fileBaseName = findUniqueName(names, fileBaseName, extension);
        return dir + File.separator + fileBaseName + extension;
    }

    private static String findUniqueName(String[] names, String fileBaseName, String fileExtension) {
        // Worked case: base x with files x and x-1 present. Matching x gives x-1; matching x-1
        // then drops one character and gives x-2. From counter 11 on, two characters are dropped,
        // so x-10 becomes x-11.
        if (names != null && names.length != 0) {
            int counter = 1;
            for (int i = 0; i < names.length; ++i) {
                String current = names[i];
                String plainName = current.substring(0, current.length() - fileExtension.length());
                if (plainName.equals(fileBaseName)) {
                    if (counter == 1) {
                        fileBaseName += "-" + counter;
                    } else {
                        int offset = counter > 10 ? 2 : 1;
                        fileBaseName = fileBaseName.substring(0, fileBaseName.length() - offset);
                        fileBaseName += counter;
                    }
                    ++counter;
                    // the new name may clash with a name listed earlier, so check all names again
                    i = -1;
                }
            }
        }
        return fileBaseName;
    }

    private static String getDateString() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String month = timePadding(Calendar.getInstance().get(Calendar.MONTH) + 1);
        String day = timePadding(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        String hour = timePadding(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        String minute = timePadding(Calendar.getInstance().get(Calendar.MINUTE));
        String second = timePadding(Calendar.getInstance().get(Calendar.SECOND));
        // Builds year_MM_dd_HH-mm-ss, with the month shifted up from Calendar's zero-based value.
        return year + "_" + month + "_" + day + "_" + hour + "-" + minute + "-" + second;
    }

    private static String timePadding(int item) {
        // Pads 0 to 9 with one leading zero so each field has two digits.
        return item > 9 ? String.valueOf(item) : ("0" + item);
    }
}
