/*
 * Lists one publisher's articles in a RecyclerView. Each row has a cover image, a title and a
 * comment count, plus the publisher's icon, name and subject next to the article date. The icon,
 * name and subject come once from the constructor and are the same on every row; only the cover,
 * title, time and comment count change per item. One holder type and one layout serve all rows.
 */
package com.smart.chuzhou.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;

import java.util.List;

public class PublishinfoAdapter extends BaseRecyclerViewAdapter{

    /**
     * Caller's article list, held without copying; getItemCount treats null as empty.
     */
    private List<NewsInfoList.NewsInfo> _list = null;
    private String icon = "";
    private String name = "";
    private String subject = "";

    public class PublishViewHolder extends BaseViewHolder {
        public ImageView iconView = $(R.id.tv_icon);
        public ImageView coverImage = $(R.id.homepage_sub_item_img);
        public TextView nameText =  $(R.id.tv_name);
        public TextView timeText = $(R.id.tv_time);
        public TextView titleText = $(R.id.homepage_sub_item_title);
        public TextView commentText = $(R.id.views_news);


        public PublishViewHolder(View view) {
            super(view);
            // The cover uses full width and a height of 9/16 of (screen width - 60); for example a
            // width of 1080 gives 573.
            coverImage.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,(DisplayUtil.getScreenWidth(getContext())-60)*9/16)));

        }
    }

    /**
     * The publisher strings are kept as given and may be null; the bind treats a null or empty
     * icon as missing.
     */
    public PublishinfoAdapter(RecyclerView recyclerView, List<NewsInfoList.NewsInfo> list,String icon,String name,String subject) {
        super(recyclerView);
        _list = list;
        this.icon = icon;
        this.name = name;
        this.subject = subject;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof PublishViewHolder) {
            PublishViewHolder publishViewHolder = (PublishViewHolder) holder;
            NewsInfoList.NewsInfo infoList = _list.get(position);
            // The first image URL goes through GlideRequestHelper with the ALL disk strategy and
            // the defaut640_360 placeholder.
            if (infoList.getImgs() != null && infoList.getImgs().size() > 0) {
                GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext()).load(infoList.getImgs().get(0)), DiskCacheStrategy.ALL, R.mipmap.defaut640_360).into(publishViewHolder.coverImage);
            } else {
                // With no images, any pending load on the reused view is cancelled, and the
                // placeholder is set as both the image and the background.
                GlideApp.with(getContext()).clear(publishViewHolder.coverImage);
                publishViewHolder.coverImage.setImageResource(R.mipmap.defaut640_360);
                publishViewHolder.coverImage.setBackgroundResource(R.mipmap.defaut640_360);
            }
            // Every row loads the same icon, cropped to a circle; when the icon is missing, only
            // the background is set.
            if (icon != null && icon.length() > 0) {
                GlideApp.with(getContext()).load(icon).diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.mipmap.default_myicon).transform(new GlideCircleTransform(getContext())).dontAnimate().into(publishViewHolder.iconView);
            } else {
                publishViewHolder.iconView.setBackgroundResource(R.mipmap.default_myicon);
            }
            publishViewHolder.nameText.setText(name);
            // The time value is scaled by 1000 in long arithmetic, formatted as a day, and joined
            // to the subject with " · ".
            publishViewHolder.timeText.setText(DateUtil.getDate_day(infoList.getTime()*1000L)+" · "+subject);
            publishViewHolder.titleText.setText(infoList.getTitle());
            // The comment count is followed by the suffix 条评论.
            publishViewHolder.commentText.setText(infoList.getComment()+"条评论");
        }
        super.onBindViewHolder(holder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context for the inflater and for Glide before the single row layout
        // is inflated.
        bindContext(parent.getContext());
        return new PublishViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.publish_item_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return _list == null ? 0 : _list.size();
    }

}
