package com.zentetor.thermalsdk.live.importing;

import java.io.IOException;
import java.util.List;

/**
 * An object of this type can be used to transfer files over various CommunicationInterfaces
 * such as USB, WIFI.
 *
 */
public interface Importer {

    /**
     * List workfolders.
     *
     * @return list of work folders
     */
    List<FolderInfo> listWorkfolders() throws IOException;

    /**
     * Use {@link Importer#listImages(FolderReference)} instead.
     *
     * @param path    folder reference
     * @param flags   {@link ListFlag}s
     * @return {@link List} of {@link FileInfo}
     */
    @Deprecated
    List<FileInfo> listImages(FolderReference path, ListFlag... flags) throws IOException;

    /**
     * List all images in a directory on the camera.
     *
     * @param folder   {@link FolderReference}
     * @return {@link List} of {@link FileInfo}
     */
    List<FileInfo> listImages(FolderReference folder) throws IOException;

    /**
     * Use {@link Importer#listWorkfolders()} instead.
     *
     * @param location folder reference
     * @param flags    {@link ListFlag}s
     * @return list of {@link FolderInfo}
     */
    @Deprecated
    List<FolderInfo> listWorkfolders(FolderReference location, ListFlag... flags) throws IOException;

    /**
     * Import a file to a destination path.
     *
     * @param file The file to import
     * @param destinationFile the destination path
     * @param overwriteFile how to handle an existing destination file
     * @param onCompletion called when the file has been successfully transferred
     * @param onError called when the transfer failed
     * @param onProgress called with progress info
     */
    void importFile(FileReference file,
                    String destinationFile,
                    CollisionOption overwriteFile,
                    OnCompletion onCompletion,
                    OnError onError,
                    ProgressCallback onProgress);

    /**
     * Import multiple files over the specified {@link CommunicationInterface}.
     * <p>
     * Parameter {@code overwriteFile} determines how to handle collisions when
     * a file with the same name already exists in the designated destination folder.
     *
     * @param files                 -  the List of {@link FileReference} objects to import
     * @param destinationPath    - the absolute path where to store the files<br>
     * @param overwriteFile         - how to handle existing files
     * @param onCompletion          - called when file has been successfully transferred
     * @param onError               - called when file has been erroneously transferred
     * @param onProgress            - called with progress info about imported files
     */
    void importFiles(List<FileReference> files,
                     String destinationPath,
                     CollisionOption overwriteFile,
                     OnFileCompletion onCompletion,
                     OnFileError onError,
                     ProgressCallback onProgress);

    /**
     * Import file from Camera to onReceived without saving image to disk
     *
     * @param file   The file to import
     * @param onReceived  callback where imported data is delivered
     * @param onError     the callback to use if error
     * @param onProgress the callback to use to monitor progress
      */
    void importFile(FileReference file,
                    OnReceived<byte[]> onReceived,
                    OnError onError,
                    ProgressCallback onProgress);

    /**
     * Cancel import operations.
     */
    void cancelAll();
}
