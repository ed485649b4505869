/*
 * Binds home grid items to cells of home_top_grid_item, each one fifth of the screen wide. The
 * holder sets that width from the adapter's context, so bindContext in onCreateViewHolder has to
 * run before the holder is built. Binding picks the icon source from the item: a default image
 * when the icon is empty, a resource id when icontype is 0, and a Glide load of the address
 * otherwise.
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
import com.smart.core.cmsdata.model.v1_1.HomeGridItem;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;

import java.util.List;

/**
 * The home page's row of modules: an icon over a name, a fifth of the screen wide each, scrolling
 * sideways.
 */
public class HomeTopGirdAdapter extends BaseRecyclerViewAdapter {
    /**
     * A null list gives zero items.
     */
    private List<HomeGridItem> _list = null;

    public HomeTopGirdAdapter(RecyclerView view, List<HomeGridItem> list) {
        super(view);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        if (baseHolder instanceof GridItemViewHolder) {
            GridItemViewHolder holder = (GridItemViewHolder) baseHolder;
            HomeGridItem item = _list.get(position);
            // The cases are checked in order: empty icon, then icontype 0, then a Glide load. For
            // icontype 0, a value that is not a decimal integer makes parseInt throw
            // NumberFormatException.
            if (item.getIcon() == null || item.getIcon().isEmpty()) {
                // Set directly, so a reused cell never keeps the icon it showed before.
                holder.icon.setImageResource(R.mipmap.defaut500_500);
            } else if (item.getIcontype() == 0) {
                // icontype 0: the icon is a drawable resource id in decimal.
                holder.icon.setImageResource(Integer.parseInt(item.getIcon()));
            } else {
                GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext()).load(item.getIcon()),
                        DiskCacheStrategy.ALL, R.mipmap.defaut500_500).into(holder.icon);
            }
            holder.title.setText(item.getTitle());
        }
        super.onBindViewHolder(baseHolder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new GridItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.home_top_grid_item, parent, false));
    }

    public class GridItemViewHolder extends BaseViewHolder {
        public ImageView icon = $(R.id.home_item_icon);
        public TextView title = $(R.id.home_item_title);

        public GridItemViewHolder(View itemView) {
            super(itemView);
            // Integer division of the screen width: 1080 pixels gives 216 per cell, so five cells
            // fill a row and any further ones scroll; 1081 still gives 216.
            int view_width = DisplayUtil.getScreenWidth(HomeTopGirdAdapter.this.getContext()) / 5;
            itemView.setLayoutParams(new LinearLayout.LayoutParams(view_width, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
