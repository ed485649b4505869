/*
 * Binds a list of LmData sub-columns to grid cells that show each one's picture and name. The
 * adapter keeps the caller's list reference, so changes to that list appear after a notify.
 * onCreateViewHolder binds the parent's context before it inflates, and onBindViewHolder then
 * reads that context through getContext() to start the Glide load.
 */
package com.smart.chuzhou.adapter.section;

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
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * The three-column grid of on-demand sub-columns of the audio-visual tab, picture above the name.
 */
public class LiveVodAdapter extends BaseRecyclerViewAdapter {

    private List<LmInforList.LmData> _list = null;

    public LiveVodAdapter(RecyclerView recyclerView, List<LmInforList.LmData> list) {
        super(recyclerView);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of an exception.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LiveVodViewHolder) {
            LiveVodViewHolder viewHolder = (LiveVodViewHolder) holder;
            LmInforList.LmData info = _list.get(position);
            // The picture is centre-cropped, and GlideRequestHelper receives the full disk cache
            // strategy and the default 640x360 picture for this request.
            GlideRequestHelper.applyCacheAndPlaceholder(GlideApp.with(getContext())
                    .load(info.getImg())
                    .centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut640_360)
                    .into(viewHolder.img);
            viewHolder.title.setText(info.getName());
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new LiveVodViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.live_vod_item, parent, false));
    }

    public class LiveVodViewHolder extends BaseViewHolder {
        /**
         * Java runs field initializers after super(itemView) returns, so these lookups happen once
         * the holder has its item view.
         */
        public ImageView img = $(R.id.live_vod_img);
        public TextView title = $(R.id.live_vod_title);

        public LiveVodViewHolder(View itemView) {
            super(itemView);
        }
    }
}
