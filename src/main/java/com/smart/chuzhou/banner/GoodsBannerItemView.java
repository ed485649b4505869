/*
 * Inflates a caller-chosen layout and, for each address, sets the play sign and loads the picture.
 * The play sign's visibility is set on every call, so a reused page never keeps it from a previous
 * video address.
 */
package com.smart.chuzhou.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smart.chuzhou.R;

/**
 * One page of a goods banner: a picture, or a video (an ".mp4" address) marked with a play sign.
 */
public class GoodsBannerItemView extends FrameLayout {

    private final ImageView mImage;
    private final View mPlay;

    public GoodsBannerItemView(Context context, int layoutRes) {
        super(context);
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        mImage = findViewById(R.id.banner_item_img);
        mPlay = findViewById(R.id.banner_item_play);
    }

    public void attachEntity(String url) {
        // The check is case-sensitive: "clip.mp4" shows the sign, "clip.MP4" does not, and a null
        // address never does.
        boolean video = url != null && url.endsWith(".mp4");
        mPlay.setVisibility(video ? VISIBLE : GONE);
        // The same centre-cropped Glide load runs whether or not the address is a video.
        Glide.with(getContext()).load(url).apply(RequestOptions.centerCropTransform()).into(mImage);
    }
}
