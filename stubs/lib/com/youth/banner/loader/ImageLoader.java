// Stand-in for the youth Banner 1.4 API's com.youth.banner.loader.ImageLoader (not served by any
// registry here): the base of the app's banner image loaders; the Banner asks it for one view per
// picture and has it load the picture (a url, file or resource, as the caller's list holds) into it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
