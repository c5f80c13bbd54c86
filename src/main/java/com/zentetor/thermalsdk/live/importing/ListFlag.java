/*
 * List options, with helpers that test whether a given flag appears in a varargs list.
 */
package com.zentetor.thermalsdk.live.importing;

/**
 * Options for listing files and folders.
 */
public enum ListFlag {
    RECURSIVE,
    SHOW_HIDDEN;

    public static boolean isRecursive(ListFlag... flags) {
        return contains(RECURSIVE, flags);
    }

    public static boolean isShowHidden(ListFlag... flags) {
        return contains(SHOW_HIDDEN, flags);
    }

    private static boolean contains(ListFlag flag, ListFlag... flags) {
        // A null array, as from an explicit null argument, counts as no flags; repeated flags do
        // no harm.
        if (flags != null) {
            for (ListFlag f : flags) {
                if (f == flag) {
                    return true;
                }
            }
        }
        return false;
    }
}
