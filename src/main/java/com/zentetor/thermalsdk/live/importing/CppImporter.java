package com.zentetor.thermalsdk.live.importing;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An object of this type can be used to transfer files over various {@link CommunicationInterface}
 * such as USB and WiFi.
 *
 */
class CppImporter implements Importer {
    private static final String TAG = CppImporter.class.getSimpleName();
    /**
     * Native importer handle. Every public method throws NullPointerException when it is 0, and
     * nothing in this class changes it after construction.
     */
    private long mNativeInstance;

    private CppImporter(long nativeInstance) {
        mNativeInstance = nativeInstance;
    }

    @Override
    public void cancelAll() {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling cancelAll()");
        }
        nativeCancelAll(mNativeInstance);
    }

    @Override
    public void importFile(FileReference file, String destinationFile,
                           CollisionOption overwriteFile, OnCompletion onCompletion,
                           OnError onError, ProgressCallback onProgress) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling importFile()");
        }
        nativeImportFile(mNativeInstance, file, destinationFile, overwriteFile, onCompletion, onError, onProgress);
    }

    /**
     * Import multiple files over the specified {@link CommunicationInterface}.
     *
     * <p>The list is passed to native code in chunks of at most 100 file references,
     * see {@link #splitListIntoMultipleArrays(List, int)}.</p>
     *
     * @param files            the {@link List} of {@link FileReference} objects to import
     * @param destinationPath  the absolute path where to store the files
     * @param overwriteFile    how to handle existing files
     * @param onCompletion     called when file has been successfully transferred
     * @param onError          called when file has been erroneously transferred
     * @param onProgress       called with progress info about imported files
     */
    @Override
    public void importFiles(List<FileReference> files,
                            String destinationPath,
                            CollisionOption overwriteFile,
                            OnFileCompletion onCompletion,
                            OnFileError onError,
                            ProgressCallback onProgress) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling importFile()");
        }

        // split the file list into groups of up to 100 references,
        // each group is imported with a separate native call
        List<FileReference[]> groupsOfFileReferences = splitListIntoMultipleArrays(files, 100);

        // now pass each group of references into native implementation
        int i = 0;
        // Chunks are sent one after another in list order, and all of them share the same
        // callbacks. For example, 250 files give native calls with 100, 100 and 50 references,
        // while an empty list still makes one call with an empty array.
        for (FileReference[] references : groupsOfFileReferences) {
            ThermalLog.d(TAG, "nativeImportFiles() chunk=" + i + ", size=" + references.length);
            // If a native call throws, the chunks after it are never sent.
            nativeImportFiles(mNativeInstance, references, destinationPath, overwriteFile, onCompletion, onError, onProgress);
            i++;
        }
    }

    @Override
    @Deprecated
    public List<FileInfo> listImages(FolderReference folder, ListFlag... flags) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling listImages()");
        }
        // The varargs flags are reduced to two booleans for the native listing.
        boolean recursive = ListFlag.isRecursive(flags);
        boolean showHidden = ListFlag.isShowHidden(flags);
        // Arrays.asList gives a fixed-size list backed by the native result array, so add and
        // remove throw UnsupportedOperationException.
        return Arrays.asList(nativeListImages(mNativeInstance, folder, recursive, showHidden));
    }

    @Override
    @Deprecated
    public List<FolderInfo> listWorkfolders(FolderReference folder, ListFlag... flags) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling listWorkfolders()");
        }
        // This makes the same native call as listWorkfolders(). The folder and flags arguments are
        // not used.
        return Arrays.asList(nativeListWorkfolders(mNativeInstance));
    }

    @Override
    public void importFile(FileReference file, OnReceived<byte[]> byteArrayReceived, OnError onError, ProgressCallback onProgress) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling importFileToMemory()");
        }
        // The file contents are delivered as bytes to byteArrayReceived and are not written to a
        // destination path.
        nativeImportFileToMemory(mNativeInstance, file, byteArrayReceived, onError, onProgress);
    }

    @Override
    public List<FolderInfo> listWorkfolders() {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling listWorkfolders()");
        }
        return Arrays.asList(nativeListWorkfolders(mNativeInstance));
    }

    @Override
    public List<FileInfo> listImages(FolderReference folder) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling listImages()");
        }
        // Same as the deprecated overload called with no flags: recursive and showHidden are both
        // false.
        return Arrays.asList(nativeListImages(mNativeInstance, folder, false, false));
    }

    /**
     * Breaks the input List<{@link FileReference}> into smaller groups.
     *
     * @see Importer#importFiles for more info
     */
    private List<FileReference[]> splitListIntoMultipleArrays(List<FileReference> input, int maxSize) {
        // input.size() runs before any other check, so a null list throws NullPointerException
        // here.
        ThermalLog.d(TAG, "splitListIntoMultipleArrays() input list size=" + input.size() + ", chunk size=" + maxSize);

        // A maxSize of 0 or less would make the division and chunk loop below meaningless, so it
        // is rejected first.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Parameter arrayItemsMaxCount must be greater than 0");
        }

        List<FileReference[]> output;
        // This zero-length array only supplies the element type to toArray. toArray allocates an
        // array of the right size when the list is non-empty.
        FileReference[] referenceArrayType = new FileReference[0];

        // This branch also covers an empty list, which yields exactly one chunk of length 0.
        if (input.size() <= maxSize) {
            // no need to split input list, creating ArrayList with only 1 item in it
            ThermalLog.d(TAG, "Input list size=" + input.size() + " - returning whole list, no need to split it");
            output = new ArrayList<>(1);
            output.add(input.toArray(referenceArrayType));

        } else {
            // create more than 1 array, calculate largest equally sized arrays and remainder
            final int fullChunks = input.size() / maxSize;
            // For example, 250 items with maxSize 100 give fullChunks 2 and lastChunkSize 50.
            final int lastChunkSize = input.size() % maxSize;

            // A trailing chunk is added only for a remainder. 300 items give exactly 3 full chunks
            // and no empty fourth one.
            final int totalArrayCount = lastChunkSize != 0 ? fullChunks + 1 : fullChunks;
            ThermalLog.d(TAG, "Input " + input.size() + " items divided into " + totalArrayCount + " chunks");
            ThermalLog.d(TAG, "Full chunks (size=" + maxSize + "): " + fullChunks + ", lastChunkSize=" + lastChunkSize);

            output = new ArrayList<>(totalArrayCount);

            for (int i = 0; i < totalArrayCount; i++) {
                int largeListFromIndexIncl = i * maxSize;
                // Math.min clamps the final chunk. With 250 items, chunk 2 covers indices 200 to
                // 250 exclusive.
                int largeListToIndexExcl = Math.min(largeListFromIndexIncl + maxSize, input.size());

                ThermalLog.d(TAG, "Populate chunk #" + i + ", LargeList-fromIndex (inclusive):" + largeListFromIndexIncl + ", LargeList-toIndex (exclusive):" + largeListToIndexExcl);

                // subList is a view of input, so it is copied to an array right away and the chunk
                // does not follow later changes to the list.
                List<FileReference> subList = input.subList(largeListFromIndexIncl, largeListToIndexExcl);
                output.add(subList.toArray(referenceArrayType));
            }
        }
        return output;
    }

    private static native void nativeCancelAll(long self);

    private static native void nativeImportFiles(long self,
                                                 FileReference[] files,
                                                 String destinationFile,
                                                 CollisionOption overwriteFile,
                                                 OnFileCompletion onCompletion,
                                                 OnFileError onError,
                                                 ProgressCallback onProgress);

    private static native FileInfo[] nativeListImages(long self, FolderReference rootFolder, boolean recursive, boolean showHidden);

    private static native FolderInfo[] nativeListWorkfolders(long self);

    private static native void nativeImportFile(long self,
                                                FileReference file,
                                                String destinationFile,
                                                CollisionOption overwriteFile,
                                                OnCompletion onCompletion,
                                                OnError onError,
                                                ProgressCallback onProgress);

    private static native void nativeImportFileToMemory(long self,
                                                        FileReference file,
                                                        OnReceived<byte[]> byteArrayReceived,
                                                        OnError onError,
                                                        ProgressCallback onProgress);

}
