/*
 * Immutable value for one listed folder: its name, reference and time. Equality and hashing use
 * all three fields, with the reference compared through FolderReference, which asks native code.
 */
package com.zentetor.thermalsdk.live.importing;

import com.zentetor.thermalsdk.live.remote.LocalDateTime;

import java.util.Objects;

/**
 * This class represents Folder info which can be usually obtained when calling
 * {@link Importer#listWorkfolders()}.
 *
 */
public class FolderInfo {
    public final String name;
    public final FolderReference reference;
    public final LocalDateTime time;

    /**
     * This constructor leaves every field null, so two such instances are equal and hash alike.
     */
    private FolderInfo() {
        this.name = null;
        this.reference = null;
        this.time = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class match rather than instanceof, so a subclass instance is never equal
        // to a plain FolderInfo.
        if (o == null || getClass() != o.getClass()) return false;
        FolderInfo that = (FolderInfo) o;
        // Objects.equals treats two null fields as equal and never calls equals on a null field.
        return Objects.equals(time, that.time) &&
                Objects.equals(name, that.name) &&
                Objects.equals(reference, that.reference);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, reference, time);
    }

    @Override
    public String toString() {
        return "FolderInfo{" +
                "name='" + name + '\'' +
                ", reference='" + reference + '\'' +
                ", time=" + time +
                '}';
    }

    public FolderInfo(String name, FolderReference reference, LocalDateTime time) {
        this.name = name;
        this.reference = reference;
        this.time = time;
    }
}
