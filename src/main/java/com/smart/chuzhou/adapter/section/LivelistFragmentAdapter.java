/*
 * Binds LiveList.Liveinfor channels to cells that show a picture, a title and a type tag. As in
 * the other section adapters, onCreateViewHolder binds the parent's context before it inflates.
 * onBindViewHolder then uses that context for the image load and sets every view of the recycled
 * holder from the current channel.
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
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * The horizontal strip of live channels at the top of the audio-visual tab: picture, title and a
 * tag saying whether the channel is TV (ctype 11) or radio (ctype 12).
 */
public class LivelistFragmentAdapter extends BaseRecyclerViewAdapter {

    private List<LiveList.Liveinfor> _list = null;

    public LivelistFragmentAdapter(RecyclerView recyclerView, List<LiveList.Liveinfor> list) {
        super(recyclerView);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LiveTopViewHolder) {
            LiveTopViewHolder viewHolder = (LiveTopViewHolder) holder;
            LiveList.Liveinfor info = _list.get(position);
            // The picture is centre-cropped and loaded with the full disk cache and the default
            // 640x360 picture.
            GlideRequestHelper.applyCacheAndPlaceholder(GlideApp.with(getContext())
                    .load(info.getImg())
                    .centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut640_360)
                    .into(viewHolder.img);
            viewHolder.title.setText(info.getTitle());
            // Every branch sets the tag's visibility because holders are reused. Without this, a
            // row that last showed a TV channel could keep its tag when it is rebound to, say,
            // ctype 13, which now hides the tag.
            if (info.getCtype() == 11) {
                viewHolder.type.setText(" 电视 ");
                viewHolder.type.setVisibility(View.VISIBLE);
            } else if (info.getCtype() == 12) {
                viewHolder.type.setText(" 广播 ");
                viewHolder.type.setVisibility(View.VISIBLE);
            } else {
                viewHolder.type.setVisibility(View.GONE);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        // The context is bound before inflating, because getContext() supplies the inflater here
        // and the Glide request in every later bind.
        return new LiveTopViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.live_top_item, parent, false));
    }

    public class LiveTopViewHolder extends BaseViewHolder {
        public ImageView img = $(R.id.live_top_img);
        public TextView title = $(R.id.live_top_title);
        public TextView type = $(R.id.live_top_type);

        public LiveTopViewHolder(View itemView) {
            super(itemView);
        }
    }
}
