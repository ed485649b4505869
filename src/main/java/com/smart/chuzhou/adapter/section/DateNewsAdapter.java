/*
 * Binds news items to timeline rows of date_news_item: time of day, a title coloured by read
 * state, an optional summary and the first picture. onCreateViewHolder stores the parent's context
 * with bindContext before anything calls getContext. onBindViewHolder fills only
 * DateNewsViewHolder rows and then passes every holder on to the base class.
 */
package com.smart.chuzhou.adapter.section;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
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

import java.util.List;

/**
 * The date timeline: each news item with its time of day, title, summary and first picture.
 */
public class DateNewsAdapter extends BaseRecyclerViewAdapter {
    /**
     * Held by reference; a null list counts as empty.
     */
    private List<NewsInfoList.NewsInfo> _list = null;

    public DateNewsAdapter(RecyclerView view, List<NewsInfoList.NewsInfo> list) {
        super(view);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        if (baseHolder instanceof DateNewsViewHolder) {
            DateNewsViewHolder holder = (DateNewsViewHolder) baseHolder;
            NewsInfoList.NewsInfo data = _list.get(position);
            // The item time is multiplied by 1000 as a long to get milliseconds: 1,600,000,000
            // becomes 1,600,000,000,000, which would not fit in an int.
            holder.time.setText(DateUtil.getDate_hours(data.getTime() * 1000L));
            holder.title.setText(data.getTitle());
            // Read items show in gray and unread ones in black, set on every bind because rows are
            // reused.
            holder.title.setTextColor(data.isReaded() ? Color.GRAY : Color.BLACK);
            holder.des.setText(data.getDes());
            // A null or empty summary hides its view so that it takes no space.
            holder.des.setVisibility(data.getDes() == null || data.getDes().isEmpty() ? View.GONE : View.VISIBLE);
            // Only the first picture is loaded, cropped to fill; without pictures the image view
            // is hidden.
            if (data.getImgs() != null && data.getImgs().size() > 0) {
                holder.image.setVisibility(View.VISIBLE);
                GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext()).load(data.getImgs().get(0)).centerCrop(),
                        DiskCacheStrategy.ALL, R.mipmap.defaut400_300).into(holder.image);
            } else {
                holder.image.setVisibility(View.GONE);
            }
        }
        super.onBindViewHolder(baseHolder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new DateNewsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.date_news_item, parent, false));
    }

    public class DateNewsViewHolder extends BaseViewHolder {
        public TextView time = $(R.id.date_news_time);
        public TextView title = $(R.id.date_news_title);
        public TextView des = $(R.id.date_news_des);
        public ImageView image = $(R.id.date_news_img);

        public DateNewsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
