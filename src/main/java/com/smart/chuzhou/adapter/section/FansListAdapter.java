/*
 * Binds FansInfo entries to rows of fans_item_layout with a round avatar and the user name.
 * onCreateViewHolder stores the parent's context through bindContext, and the Glide calls in
 * onBindViewHolder later read it through getContext. Binding fills only FansViewHolder rows and
 * then hands every holder to the base class.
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
import com.smart.core.cmsdata.model.v1_2.FansInfoList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * Fans / follows list: a round avatar and the user name per row.
 */
public class FansListAdapter extends BaseRecyclerViewAdapter {

    /**
     * A null list is shown as empty.
     */
    private List<FansInfoList.FansInfo> _list = null;

    public FansListAdapter(RecyclerView recyclerView, List<FansInfoList.FansInfo> list) {
        super(recyclerView);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof FansViewHolder) {
            FansViewHolder viewHolder = (FansViewHolder) holder;
            FansInfoList.FansInfo info = _list.get(position);
            // With an avatar address, Glide loads it from the disk cache or the network, keeps the
            // default icon while loading, crops it round and skips the fade. A null or empty
            // address sets the default directly, so a reused row drops the old face.
            if (info.getUserface() != null && info.getUserface().length() > 0) {
                GlideApp.with(getContext())
                        .load(info.getUserface())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.default_myicon)
                        .transform(new GlideCircleTransform(getContext()))
                        .dontAnimate()
                        .into(viewHolder.icon);
            } else {
                viewHolder.icon.setImageResource(R.mipmap.default_myicon);
            }
            viewHolder.name.setText(info.getUsername());
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must be stored before getContext is used to inflate.
        bindContext(parent.getContext());
        return new FansViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.fans_item_layout, parent, false));
    }

    public class FansViewHolder extends BaseViewHolder {
        public ImageView icon = $(R.id.tv_icon);
        public TextView name = $(R.id.tv_name);

        public FansViewHolder(View itemView) {
            super(itemView);
        }
    }
}
