/*
 * Serializable picker settings built by chaining calls. The mode is fixed by the constructor, and
 * the rest comes from needCamera, needGif and withMaxCount. The getters derive the camera flag and
 * the video count instead of storing them.
 */
package com.smart.photo.boxing.model.config;

import java.io.Serializable;

/**
 * What the picker offers: images (up to a count) or one video, with or without a camera tile
 * and gif images.
 */
public class BoxingConfig implements Serializable {

    public enum Mode {
        MULTI_IMG, VIDEO
    }

    /** Picked at most when {@link #withMaxCount(int)} is not called. */
    public static final int DEFAULT_MAX_COUNT = 9;

    private final Mode mMode;
    /**
     * Zero means no camera tile. Any non-zero drawable id turns the tile on, which is exactly what
     * isNeedCamera tests.
     */
    private int mCameraRes;
    private boolean mNeedGif;
    private int mMaxCount = DEFAULT_MAX_COUNT;

    public BoxingConfig(Mode mode) {
        this.mMode = mode;
    }

    /**
     * Shows a camera tile first in the grid, drawn with the given drawable.
     */
    public BoxingConfig needCamera(int cameraRes) {
        this.mCameraRes = cameraRes;
        return this;
    }

    public BoxingConfig needGif() {
        this.mNeedGif = true;
        return this;
    }

    public BoxingConfig withMaxCount(int count) {
        // Stored without a range check. The picker compares the selection size against this value
        // as given.
        this.mMaxCount = count;
        return this;
    }

    public Mode getMode() {
        return mMode;
    }

    public boolean isNeedCamera() {
        return mCameraRes != 0;
    }

    public int getCameraRes() {
        return mCameraRes;
    }

    public boolean isNeedGif() {
        return mNeedGif;
    }

    /** A video pick returns one file. */
    public int getMaxCount() {
        // VIDEO always yields 1. For example, withMaxCount(5) in VIDEO mode still returns 1, while
        // MULTI_IMG returns 5.
        return mMode == Mode.VIDEO ? 1 : mMaxCount;
    }
}
