/*
 * Loads each banner picture into its ImageView with Glide, centre-cropped; the path is passed on
 * untyped, so Glide picks the loader by its runtime type.
 */
package com.smart.core.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banner's pictures (urls, files or resources) with Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // ALL keeps both the source data and the cropped result on disk.
        GlideApp.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }
}
