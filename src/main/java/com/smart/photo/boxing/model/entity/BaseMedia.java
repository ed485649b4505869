/*
 * Wraps a file path, and equality and hash use the path alone. Two instances for the same file
 * therefore count as one in contains, indexOf and remove.
 */
package com.smart.photo.boxing.model.entity;

import java.io.Serializable;

/**
 * A picked image or video file on the device.
 */
public class BaseMedia implements Serializable {

    private final String mPath;

    public BaseMedia(String path) {
        // The path must not be null, because equals and hashCode call methods on it.
        this.mPath = path;
    }

    /** The file's absolute path. */
    public String getPath() {
        return mPath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BaseMedia && mPath.equals(((BaseMedia) o).mPath);
    }

    @Override
    public int hashCode() {
        return mPath.hashCode();
    }
}
