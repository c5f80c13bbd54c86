package com.zentetor.thermalsdk.live;

import java.io.File;

/**
 * Storage area for authentication files
 */
abstract class AuthenticationFileStorage
{
    private static File fullPath;

    /**
     * Retrieve the full path to the authentication file storage area
     *
     * @return The full path as a string
     */
    public static String getFullPath()
    {
        // Returns null until init has run.
        return fullPath != null ? fullPath.getAbsolutePath() : null;
    }

    /**
     * Retrieve the complete Storage as a File object
     * @return The complete storage as a File object or null if file storage has not been created yet
     */
    public static File getStorage() { return fullPath; }

    /**
     * Initialize the storage area
     *
     * @param fullPath Where to create the storage
     */
    public static void init(File fullPath)
    {
        // The path can be set only once. A second call throws, even with the same path, and
        // nothing clears it.
        if(AuthenticationFileStorage.fullPath != null)
        {
            throw new IllegalStateException("Authentication file storage path is already set");
        }

        AuthenticationFileStorage.fullPath = fullPath;
        if (!AuthenticationFileStorage.fullPath.mkdir())
        {
            new IllegalStateException("Authentication file storage path couldn't be created, path:" + AuthenticationFileStorage.fullPath.getAbsolutePath());
        }
    }

}
