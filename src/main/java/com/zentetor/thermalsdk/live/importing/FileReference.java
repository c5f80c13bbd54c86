/*
 * Wraps a native file reference handle created from a location and a path. The getters, hashCode,
 * compareTo and equals all query native code through that handle, and finalize frees the handle
 * once. Because equals is defined as compareTo returning zero, equality matches ordering, and
 * hashCode comes from the same native object.
 */
package com.zentetor.thermalsdk.live.importing;

/**
 * A FileReference with a given physical are Location together with the absolute Path the file which
 * can be used to transfer the file over various {@link CommunicationInterface}.
 * Example: USB or WiFi.<br/>
 *
 */
public class FileReference implements Comparable<FileReference> {
    /**
     * Zero after finalize, which deletes the native object first; the check in finalize prevents a
     * second delete.
     */
    private long nativeReference;

    public FileReference(Location location, String path) {
        this.nativeReference = createNative(location, path);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileReference that = (FileReference) o;
        // Two references built separately from the same location and path are equal whenever the
        // native comparison returns zero.
        return compareTo(that) == 0;
    }

    public void finalize() {
        if (nativeReference != 0) {
            deleteNative(nativeReference);
            nativeReference = 0;
        }
    }

    public Location getLocation() {
        return getLocationNative(nativeReference);
    }

    public String getPath() {
        return getPathNative(nativeReference);
    }

    @Override
    public int hashCode() {
        return hashNative(nativeReference);
    }

    @Override
    public String toString() {
        return "FileReference{" +
                "location=" + getLocation() +
                ", path='" + getPath() + '\'' +
                '}';
    }

    @Override
    public int compareTo(FileReference other) {
        // A null argument throws NullPointerException, because this line reads the other object's
        // handle directly.
        return compareNative(nativeReference, other.nativeReference);
    }

    /**
     * Takes ownership of an existing handle instead of creating one; finalize will later delete
     * it.
     */
    private FileReference(long nativeReference) {
        this.nativeReference = nativeReference;
    }

    private static native long createNative(Location location, String path);

    private static native void deleteNative(long self);

    private static native Location getLocationNative(long self);

    private static native String getPathNative(long self);

    private static native int hashNative(long self);

    private static native int compareNative(long self, long other);

}
