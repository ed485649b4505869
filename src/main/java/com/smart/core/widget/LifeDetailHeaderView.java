/*
 * The header of a life-info detail. setDetail fills the title and description and builds a
 * vertical list of full-width images loaded with Glide, each of which opens ScanPictureActivity at
 * its own index. It also starts a getImageCacheAsyncTask on the first image. That task, the detail
 * and a ShareTools are kept in public fields that outside code reads.
 */
package com.smart.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.core.cmsdata.model.v1_1.LifeDetail;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.share.ShareTools;

import java.util.List;

/**
 * 生活信息详情的头部：标题、描述和图片（点图片看大图）。
 */
public class LifeDetailHeaderView extends FrameLayout {

    private Context mContext;
    private TextView mTitle;
    private TextView mDescription;
    private LinearLayout mImages;

    public ShareTools myshare;
    public LifeDetail.DetailInfo mdetail;
    public getImageCacheAsyncTask ImageCacheAsyncTask;

    public LifeDetailHeaderView(Context context) {
        this(context, null);
    }

    public LifeDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(context, R.layout.header_life_detail, this);
        mTitle = findViewById(R.id.life_title);
        mDescription = findViewById(R.id.life_description);
        mImages = findViewById(R.id.life_images);
        myshare = new ShareTools(mContext);
    }

    public void setDetail(LifeDetail.DetailInfo detail) {
        mdetail = detail;
        // detail must not be null, since its getters are called right away.
        final List<String> imgs = detail.getImgs();
        // 分享时用第一张图作缩略图
        ImageCacheAsyncTask = new getImageCacheAsyncTask(mContext);
        if (imgs != null && imgs.size() > 0) {
            ImageCacheAsyncTask.execute(imgs.get(0));
        } else {
            ImageCacheAsyncTask.setBmp(null);
        }

        mTitle.setText(detail.getTitle());
        mDescription.setText(detail.getDescription());
        // The description row is removed from the layout when the text is null or empty.
        mDescription.setVisibility(TextUtils.isEmpty(detail.getDescription()) ? GONE : VISIBLE);

        // Clears the images from an earlier setDetail, so a second call replaces them instead of
        // appending.
        mImages.removeAllViews();
        if (imgs == null) {
            return;
        }
        // All click listeners share this one array, so each opens the full set at its own
        // position. For example, tapping the third image passes index 2.
        final String[] urls = imgs.toArray(new String[0]);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < urls.length; i++) {
            ImageView image = new ImageView(mContext);
            // With a MATCH_PARENT width and a WRAP_CONTENT height, adjustViewBounds lets each
            // image keep its aspect ratio.
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = margin;
            mImages.addView(image, params);
            Glide.with(mContext).load(urls[i]).into(image);
            // A final copy of i, so each listener captures its own index.
            final int position = i;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScanPictureActivity.startActivity(mContext, urls, position);
                }
            });
        }
    }
}
