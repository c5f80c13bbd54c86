/*
 * Immutable value for one listed entry: its name, reference, time, size and directory flag.
 * Equality and hashing use all five fields, so two entries obtained separately are equal when
 * every field matches.
 */
package com.zentetor.thermalsdk.live.importing;

import com.zentetor.thermalsdk.live.remote.LocalDateTime;

import java.util.Objects;

/**
 * This class represents file info which can be usually obtained when calling
 * {@link Importer#listImages(FolderReference)}.
 *
 */
public class FileInfo {
    public final String name;
    public final FileReference reference;
    public final LocalDateTime time;
    public final long size;
    public final boolean isDirectory;

    /**
     * This constructor leaves every field null, zero or false; such instances compare equal to
     * each other through Objects.equals.
     */
    private FileInfo() {
        this.name = null;
        this.reference = null;
        this.time = null;
        this.size = 0;
        this.isDirectory = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class match rather than instanceof, so a subclass instance is never equal
        // to a plain FileInfo.
        if (o == null || getClass() != o.getClass()) return false;
        FileInfo fileInfo = (FileInfo) o;
        // The reference field is compared with FileReference.equals, which asks native code to
        // compare the two handles.
        return Objects.equals(time, fileInfo.time) &&
                size == fileInfo.size &&
                isDirectory == fileInfo.isDirectory &&
                Objects.equals(name, fileInfo.name) &&
                Objects.equals(reference, fileInfo.reference);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, reference, time, size, isDirectory);
    }

    @Override
    public String toString() {
        return "FileInfo{" +
                "name='" + name + '\'' +
                ", reference='" + reference + '\'' +
                ", time=" + time +
                ", size=" + size +
                ", isDirectory=" + isDirectory +
                '}';
    }

    /**
     * This form always marks the entry as a regular file by passing false for isDirectory.
     */
    public FileInfo(String name, FileReference reference, LocalDateTime time, long size) {
        this(name, reference, time, size, false);
    }

    public FileInfo(String name, FileReference reference, LocalDateTime time, long size, boolean isDirectory) {
        this.name = name;
        this.reference = reference;
        this.time = time;
        this.size = size;
        this.isDirectory = isDirectory;
    }

}
