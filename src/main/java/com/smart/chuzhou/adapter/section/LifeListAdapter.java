/*
 * Lists LifeItems.LifeItem entries as cards with a first image, a title, a category line and an
 * address, inflated from life_item_layout. getItemViewType returns the single constant
 * ITEM_TYPE_ONE, so all rows share one holder class. The holder constructor sizes the image from
 * the screen width once, and onBindViewHolder then only fills in content. The caller's list is
 * read by reference on each bind, and a null entry is skipped without binding.
 */
package com.smart.chuzhou.adapter.section;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.core.cmsdata.model.v1_1.LifeItems;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;

import java.util.List;

public class LifeListAdapter extends BaseRecyclerViewAdapter {
    private static final int ITEM_TYPE_ONE = 1;
    private List<LifeItems.LifeItem> _list = null;

    public LifeListAdapter(RecyclerView view, List<LifeItems.LifeItem> list) {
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
    public int getItemViewType(int position) {
        return ITEM_TYPE_ONE;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        if (baseHolder instanceof LifeItemViewHolder) {
            LifeItemViewHolder holder = (LifeItemViewHolder) baseHolder;
            LifeItems.LifeItem data = _list.get(position);
            if (data != null) {
                if (data.getImgs() != null && data.getImgs().size() > 0) {
                    // Only the first image is loaded; GlideRoundTransform with a value of 10 is
                    // applied after the cache options and placeholder.
                    GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext()).load(data.getImgs().get(0)),
                            DiskCacheStrategy.ALL, R.mipmap.defaut640_360).transform(new GlideRoundTransform(getContext(), 10)).into(holder.image);

                } else {
                    // A null or empty image list shows the placeholder without a Glide load.
                    holder.image.setImageResource(R.mipmap.defaut640_360);
                }
                // setCompoundDrawables draws with the drawable's current bounds, so bounds are set
                // first; here they are half the intrinsic size, e.g. 48x48 becomes 24x24, with the
                // (int) cast truncating odd halves.
                Drawable addressDrawable = getContext().getResources().getDrawable(R.drawable.location);
                addressDrawable.setBounds(0, 0, (int) (addressDrawable.getIntrinsicWidth() * 0.5), (int) (addressDrawable.getIntrinsicHeight() * 0.5));
                holder.address.setCompoundDrawables(addressDrawable, null, null, null);
                holder.title.setText(data.getTitle());
                // The category name follows a fixed label prefix; a null cname appends the text
                // "null", as StringBuilder.append does.
                holder.description.setText(new StringBuilder("分类：").append(data.getCname()).toString());
                holder.address.setText(data.getAddress());
            }
        }
        super.onBindViewHolder(baseHolder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context, which the holder constructor reads for the screen width.
        bindContext(parent.getContext());
        return new LifeItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.life_item_layout, parent, false));
    }

    public class LifeItemViewHolder extends BaseViewHolder {
        public ImageView image = $(R.id.homepage_sub_item_img);
        public TextView title = $(R.id.homepage_sub_item_title);
        public TextView description = $(R.id.item_description);
        public TextView address = $(R.id.item_posttime);

        public LifeItemViewHolder(View itemView) {
            super(itemView);
            // For a 1080 px screen the image is (1080 - 120) / 2 = 480 px wide and (1080 - 120) *
            // 3 / 8 = 360 px tall, a 4:3 box; multiplying before dividing avoids losing precision
            // in integer math.
            int width = DisplayUtil.getScreenWidth(LifeListAdapter.this.getContext()) - 120;
            int view_width = width / 2;
            int height = DisplayUtil.getScreenWidth(LifeListAdapter.this.getContext()) - 120;
            int view_height = height * 3 / 8;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view_width, view_height);
            image.setLayoutParams(params);
        }
    }
}
