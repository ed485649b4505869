/*
 * Inflates the caller's layout and fills the picture and an optional title from a BannerInfo.
 */
package com.smart.chuzhou.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;

import java.util.List;

/**
 * One news banner page: the banner's first picture with its title along the bottom.
 */
public class NewsBannerItemView extends FrameLayout {

    private final ImageView mImage;
    private final TextView mTitle;

    public NewsBannerItemView(Context context, int layoutRes) {
        super(context);
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        mImage = findViewById(R.id.banner_item_img);
        mTitle = findViewById(R.id.banner_item_title);
    }

    public void attachEntity(BannerInfoList.BannerInfo info) {
        // findViewById returns null when the layout lacks the title view, so layouts without a
        // title are allowed.
        if (mTitle != null) {
            mTitle.setText(info.getTitle());
        }
        List<?> imgs = info.getImgs();
        // Only the first picture is used; with no pictures the image view keeps whatever it showed
        // before.
        if (imgs != null && imgs.size() > 0) {
            Glide.with(getContext()).load(imgs.get(0)).apply(RequestOptions.centerCropTransform()).into(mImage);
        }
    }
}
