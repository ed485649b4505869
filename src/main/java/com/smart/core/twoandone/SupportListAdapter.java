/*
 * Lists Mysupportinfo.Support entries with a circular avatar, a name and a "company  |  job" line.
 * The adapter keeps the list it was given, and a null list counts as empty. Binding either loads
 * the photo URL through Glide or resets the icon to the default image, so recycled rows do not
 * keep another person's photo.
 */
package com.smart.core.twoandone;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_2.Mysupportinfo;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class SupportListAdapter extends BaseRecyclerViewAdapter {
    private List<Mysupportinfo.Support> _list = null;

    @Override
    public int getItemCount() {
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        bindContext(viewGroup.getContext());
        return new SupportViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.support_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        if (baseViewHolder instanceof SupportViewHolder) {
            SupportViewHolder holder = (SupportViewHolder) baseViewHolder;
            // i is below getItemCount(), so this is in range while the list matches what the
            // adapter was last told.
            Mysupportinfo.Support support = _list.get(i);
            // Only a non-empty photo URL starts a load, with a circle crop and the default icon as
            // placeholder.
            if (support.getPhoto() != null && support.getPhoto().length() > 0) {
                GlideApp.with(getContext()).load(support.getPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.default_myicon).transform(new GlideCircleTransform(getContext()))
                        .dontAnimate().into(holder.iconView);
            }else{
                // Cancels any earlier Glide request on this recycled view, so a late result cannot
                // overwrite the default. The drawable is then removed and the default icon is
                // shown as the background.
                GlideApp.with(getContext()).clear(holder.iconView);
                holder.iconView.setImageDrawable(null);
                holder.iconView.setBackgroundResource(R.mipmap.default_myicon);
            }

            holder.nameView.setText(support.getName());
            // Plain string concatenation, so a null company or job shows as the text "null".
            holder.detailView.setText(support.getCompany()+"  |  "+support.getJob());
        }
        super.onBindViewHolder(baseViewHolder, i);
    }

    public class SupportViewHolder extends BaseViewHolder {
        public ImageView iconView = $(R.id.tv_number_list_icon);
        public TextView detailView = $(R.id.tv_number_list_addr);
        public TextView nameView = $(R.id.tv_number_list_name);

        public SupportViewHolder(View itemView) {
            super(itemView);
        }
    }

    public SupportListAdapter(RecyclerView recyclerView, List<Mysupportinfo.Support> list) {
        super(recyclerView);
        _list = list;
    }
}
