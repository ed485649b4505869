/*
 * Fills life_grid_item cells from HomeGridItem entries, each with an icon and a title. The icon
 * comes from a local drawable id when icontype is 0, or from a URL loaded with Glide when icontype
 * is 1. When the icon string is null or empty, the defaut500_500 placeholder is shown instead.
 * Each cell is sized in the holder constructor to a quarter of the screen width, so four cells
 * span the screen.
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

public class LifeGridAdapter extends BaseRecyclerViewAdapter {
    private List<HomeGridItem> _list = null;

    public LifeGridAdapter(RecyclerView view, List<HomeGridItem> list) {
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
        if (baseHolder instanceof ImgItemViewHolder) {
            ImgItemViewHolder holder = (ImgItemViewHolder) baseHolder;
            HomeGridItem item = _list.get(position);
            // A null or empty icon goes to the else branch below, which shows the placeholder and
            // still sets the title.
            if (item.getIcon() != null && !item.getIcon().isEmpty()) {
                // With icontype 0 the icon string must be a decimal resource id, or
                // Integer.parseInt throws NumberFormatException. Glide is cleared and the image
                // drawable nulled first, so a pending or earlier URL load does not draw over the
                // background.
                if (item.getIcontype() == 0) {
                    GlideApp.with(getContext()).clear(holder.icon);
                    holder.icon.setImageDrawable(null);
                    holder.icon.setBackgroundResource(Integer.parseInt(item.getIcon()));
                    holder.title.setText(item.getTitle());
                } else if (item.getIcontype() == 1) {
                    if (item.getIcon() != null && item.getIcon()  != "") {
                        GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext()).load(item.getIcon()),
                                DiskCacheStrategy.ALL, R.mipmap.defaut500_500).into(holder.icon);
                    } else {
                        holder.icon.setImageResource(R.mipmap.defaut500_500);
                    }

                    holder.title.setText(item.getTitle());
                }

            } else {
                holder.icon.setImageResource(R.mipmap.defaut500_500);
                holder.title.setText(item.getTitle());
            }
        }
        super.onBindViewHolder(baseHolder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context, which the holder constructor also reads for the screen
        // width.
        bindContext(parent.getContext());
        return new ImgItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.life_grid_item, parent, false));
    }

    public class ImgItemViewHolder extends BaseViewHolder {
        public ImageView icon = $(R.id.home_item_icon);
        public TextView title = $(R.id.home_item_title);

        public ImgItemViewHolder(View itemView) {
            super(itemView);
            // Width is a quarter of the screen, e.g. 1080 px gives 270 px; height -1 is
            // MATCH_PARENT.
            int view_width = DisplayUtil.getScreenWidth(LifeGridAdapter.this.getContext()) / 4;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view_width, -1);
            itemView.setLayoutParams(params);
        }
    }
}
