/*
 * Shows image cells inflated from life_hor_grid_item, one per URL string in the list. Each bind
 * loads the string with Glide or, for a null or empty string, sets the defaut500_500 placeholder
 * directly. Cell size is set once per holder from the screen width, so it does not depend on the
 * image loaded. The list is held by reference from the constructor.
 */
package com.smart.chuzhou.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;

import java.util.List;

public class LifeHorAdapter extends BaseRecyclerViewAdapter {
    private List<String> _list = null;

    public LifeHorAdapter(RecyclerView view, List<String> list) {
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
            String item = _list.get(position);
            // A null or zero-length string skips Glide and sets the placeholder resource straight
            // on the view.
            if (item != null && item.length() > 0) {
                GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext()).load(item),
                        DiskCacheStrategy.ALL, R.mipmap.defaut500_500).into(holder.icon);
            } else {
                holder.icon.setImageResource(R.mipmap.defaut500_500);
            }
        }
        super.onBindViewHolder(baseHolder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context, which the holder constructor reads for the screen width.
        bindContext(parent.getContext());
        return new ImgItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.life_hor_grid_item, parent, false));
    }

    public class ImgItemViewHolder extends BaseViewHolder {
        public ImageView icon = $(R.id.home_item_icon);

        public ImgItemViewHolder(View itemView) {
            super(itemView);
            // Both dimensions are derived from the screen width: for 1080 px the width is (1080 -
            // 120) / 3 = 320 px and the height is (1080 - 240) / 3 = 280 px, so cells come out
            // slightly wider than tall.
            int width = DisplayUtil.getScreenWidth(LifeHorAdapter.this.getContext()) - 120;
            int view_width = width / 3;
            int height = DisplayUtil.getScreenWidth(LifeHorAdapter.this.getContext()) - 240;
            int view_height = height / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view_width, view_height);
            itemView.setLayoutParams(params);
        }
    }
}
