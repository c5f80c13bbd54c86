package com.zentetor.thermalsdk.live.importing;

import com.zentetor.thermalsdk.ErrorCode;

/**
 * Called when one file of a batch import has failed; the file is null when the whole batch failed.
 */
public interface OnFileError {
    void onFileError(FileReference file, ErrorCode errorCode);
}
