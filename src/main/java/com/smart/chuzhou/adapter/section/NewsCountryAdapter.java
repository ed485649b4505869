/*
 * Binds news entries to RecyclerView rows showing a cover image, a video marker, a title greyed
 * once read, hit count, past time, description and source. The cover comes from the first image
 * URL through GlideRequestHelper with disk caching and a placeholder, or falls back to the
 * placeholder when the entry has no images. The list from the constructor is read in place, this
 * adapter has no removal methods, and it attaches no click handling to rows.
 */
package com.smart.chuzhou.adapter.section;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.NiceImageView;

import java.util.List;

public class NewsCountryAdapter extends BaseRecyclerViewAdapter {

    /**
     * Backing data for every row; getItemCount treats null as zero rows.
     */
    private List<NewsInfoList.NewsInfo> _list = null;

    public NewsCountryAdapter(RecyclerView recyclerView, List<NewsInfoList.NewsInfo> list) {
        super(recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context so getContext serves inflation here and image and resource
        // work in onBindViewHolder.
        bindContext(parent.getContext());
        return new NewsCountryViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.news_country_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        if (holder instanceof NewsCountryViewHolder) {
            NewsCountryViewHolder _holder = (NewsCountryViewHolder) holder;
            // A null entry skips binding, so a recycled row keeps the views from its previous
            // item.
            NewsInfoList.NewsInfo bean = _list.get(position);
            if (bean != null) {
                // Only the first image URL is used, center-cropped; any further images in the list
                // are ignored.
                if (bean.getImgs() != null && bean.getImgs().size() > 0) {
                    GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext())
                            .load(bean.getImgs().get(0))
                            .centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut400_300)
                            .into(_holder.coverImage);

                } else {
                    // Clearing cancels any request still pending on this recycled view, so an
                    // older cover cannot arrive later over the placeholder.
                    GlideApp.with(getContext()).clear(_holder.coverImage);
                    _holder.coverImage.setImageResource(R.mipmap.defaut400_300);
                }

                // A getMtype value of 1 shows the video overlay; any other value hides it with
                // GONE so it takes no space.
                if(bean.getMtype() ==1){
                    _holder.videoBackground.setVisibility(View.VISIBLE);
                }else{
                    _holder.videoBackground.setVisibility(View.GONE);
                }
                SpannableString title = new SpannableString(bean.getTitle());
                _holder.title.setText(title);
                // Read entries get a gray title and others black, set on every bind because
                // recycled rows keep the previous color.
                if (bean.isReaded()) {
                    _holder.title.setTextColor(Color.GRAY);
                } else {
                    _holder.title.setTextColor(Color.BLACK);
                }
                _holder.hitsText.setText(bean.getHits() + "");
                _holder.postTime.setText(DateUtil.gePastTime(bean.getTime()));

                _holder.descriptionText.setText(bean.getDes());
                _holder.copyfromText.setText(bean.getCopyfrom());
                // Hidden on every row, whatever the entry holds.
                _holder.recommendIcon.setVisibility(View.GONE);
            }

        }
        // Runs for every holder after the row-specific binding.
        super.onBindViewHolder(holder, position);
    }

    public class NewsCountryViewHolder extends BaseViewHolder {

        /**
         * 资讯主图
         */
        public NiceImageView coverImage = $(R.id.homepage_sub_item_img);

        /**
         * 视频背景
         */
        public ImageView videoBackground = $(R.id.common_item_image_video_bg);
        /**
         * 标题
         */
        public TextView title = $(R.id.homepage_sub_item_title);
        /**
         * 阅读数
         */
        public TextView hitsText = $(R.id.views_news);
        /**
         * 发布时间
         */
        public TextView postTime = $(R.id.item_posttime);
        /**
         * 内容
         **/
        public TextView descriptionText = $(R.id.item_description);

        /**
         * 来源
         */
        public TextView copyfromText =  $(R.id.item_copyfrom);

        /**
         * 推荐图标
         */
        public ImageView recommendIcon = $(R.id.item_tj);

        public NewsCountryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
