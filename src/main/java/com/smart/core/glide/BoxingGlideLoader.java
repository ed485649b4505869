/*
 * Shows a local media file as a thumbnail in the picker's ImageView, decoded at the requested
 * width and height and centre-cropped to fill it.
 */
package com.smart.core.glide;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.photo.boxing.loader.IBoxingMediaLoader;

import java.io.File;

/**
 * The photo picker's thumbnail loader, with Glide.
 */
public class BoxingGlideLoader implements IBoxingMediaLoader {

    @Override
    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        // Decoding at width by height keeps large photos from loading at full size, and only that
        // transformed result goes into the disk cache.
        GlideApp.with(img.getContext())
                .load(new File(absPath))
                .override(width, height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(img);
    }
}
