/*
 * Shows ColInfo modules in a row whose cells are each a quarter of the screen wide, with the
 * module icon above its name. onCreateViewHolder binds the parent's context before it builds the
 * holder. The holder's constructor needs that context to measure the screen, so the order of those
 * two calls matters.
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
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;

import java.util.List;

/**
 * The museum column's row of modules (ColInfo): icon over name, a quarter of the screen wide each.
 */
public class MuseumListAdapter extends BaseRecyclerViewAdapter {
    private List<ColInfoList.ColInfo> _list = null;

    public MuseumListAdapter(RecyclerView view, List<ColInfoList.ColInfo> list) {
        super(view);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        // A null list yields no cells.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        if (baseHolder instanceof MuseumViewHolder) {
            MuseumViewHolder holder = (MuseumViewHolder) baseHolder;
            ColInfoList.ColInfo info = _list.get(position);
            // A null or empty icon address skips the network request and shows the square default
            // picture instead.
            if (info.getIcon() != null && info.getIcon().length() > 0) {
                // Unlike the other grids, this load adds no centre crop; GlideRequestHelper gets
                // only the cache strategy and the 500x500 default picture.
                GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext()).load(info.getIcon()),
                        DiskCacheStrategy.ALL, R.mipmap.defaut500_500).into(holder.icon);
            } else {
                holder.icon.setImageResource(R.mipmap.defaut500_500);
            }
            holder.title.setText(info.getName());
        }
        super.onBindViewHolder(baseHolder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new MuseumViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.home_top_grid_item, parent, false));
    }

    public class MuseumViewHolder extends BaseViewHolder {
        public ImageView icon = $(R.id.home_item_icon);
        public TextView title = $(R.id.home_item_title);

        public MuseumViewHolder(View itemView) {
            super(itemView);
            // Example: on a 1080-pixel screen each cell is 1080 / 4 = 270 pixels wide. This works
            // only because bindContext already ran in onCreateViewHolder, before this constructor.
            int view_width = DisplayUtil.getScreenWidth(MuseumListAdapter.this.getContext()) / 4;
            itemView.setLayoutParams(new LinearLayout.LayoutParams(view_width, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
