package com.smart.photo.boxing.loader;

import android.widget.ImageView;

/**
 * Loads the picker's pictures; the app gives its own image library through
 * {@link com.smart.photo.boxing.BoxingMediaLoader#init(IBoxingMediaLoader)}.
 */
public interface IBoxingMediaLoader {

    /**
     * Shows a local image or video file, given by its absolute path, scaled down to about
     * width x height pixels.
     */
    void displayThumbnail(ImageView img, String absPath, int width, int height);
}
