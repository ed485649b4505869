/*
 * Shows a list of media URLs as square, rounded, centre-cropped thumbnails, three across the
 * screen width minus 68dp. A marker view is shown on entries ending in ".mp4". Each holder sizes
 * its own item view when it is created, and binding loads the image through Glide.
 */
package com.smart.core.twoandone;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;

import java.util.List;

public class SupportGridAdapter extends BaseRecyclerViewAdapter {
    private List<String> mListStr;

    public SupportGridAdapter(RecyclerView recyclerView, List<String> list) {
        super(recyclerView);
        this.mListStr = list;
    }

    @Override
    public int getItemCount() {
        return mListStr != null ? mListStr.size() : 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        if (baseViewHolder instanceof SupportGridViewHolder) {
            SupportGridViewHolder holder = (SupportGridViewHolder) baseViewHolder;
            // Positions equal to the list size are skipped; only real entries are bound.
            if (i != mListStr.size()) {
                String url = mListStr.get(i);
                // A null or empty URL starts no load and does not touch the marker, so the holder
                // keeps whatever it showed before.
                if (url != null && url.length() > 0) {
                    // Caches both source and transformed images on disk, shows the placeholder
                    // while loading, rounds the corners by 8 and disables the fade-in.
                    GlideApp.with(getContext())
                            .load(url)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut500_500)
                            .transform(new GlideRoundTransform(getContext(), 8))
                            .dontAnimate()
                            .into(holder.imageView);

                    // The check is a case-sensitive suffix test on the URL string, so ".MP4" or a
                    // query string after ".mp4" hides the marker.
                    if (url.endsWith(".mp4")) {
                        holder.fileTypeView.setVisibility(View.VISIBLE);
                    } else {
                        holder.fileTypeView.setVisibility(View.GONE);
                    }
                }
            }
        }
        super.onBindViewHolder(baseViewHolder, i);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        bindContext(viewGroup.getContext());
        return new SupportGridViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.support_girditem, viewGroup, false));
    }

    public class SupportGridViewHolder extends BaseViewHolder {
        public ImageView imageView = $(R.id.tv_img);
        public ImageView fileTypeView = $(R.id.file_type);

        public SupportGridViewHolder(View itemView) {
            super(itemView);

            // Example: a 1080px-wide screen at density 3 gives 1080 - 204 = 876px. That makes each
            // image 292px square with 24px margins.
            int contentWidth = DisplayUtil.getScreenWidth(SupportGridAdapter.this.getContext()) - DisplayUtil.dp2px(SupportGridAdapter.this.getContext(), 68);
            int imageWidth = contentWidth / 3;
            int padding = DisplayUtil.dp2px(SupportGridAdapter.this.getContext(), 8);

            // Replaces the item view's layout params with a square of imageWidth and the same
            // margin on all four sides.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
            params.setMargins(padding, padding, padding, padding);
            itemView.setLayoutParams(params);
        }
    }
}
