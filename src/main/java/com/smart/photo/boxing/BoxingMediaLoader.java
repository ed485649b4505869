/*
 * Process-wide singleton that forwards thumbnail requests to an app-supplied IBoxingMediaLoader.
 * init must run before the picker draws its first tile, and the last init call wins.
 */
package com.smart.photo.boxing;

import android.widget.ImageView;

import com.smart.photo.boxing.loader.IBoxingMediaLoader;

/**
 * Holds the image loader the picker draws its thumbnails with.
 */
public class BoxingMediaLoader {

    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();

    private IBoxingMediaLoader mLoader;

    private BoxingMediaLoader() {
    }

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IBoxingMediaLoader loader) {
        this.mLoader = loader;
    }

    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        if (mLoader == null) {
            // Throws at once when no loader was given, so missing setup never shows up as blank
            // tiles.
            throw new IllegalStateException("BoxingMediaLoader.init must be called first");
        }
        mLoader.displayThumbnail(img, absPath, width, height);
    }
}
