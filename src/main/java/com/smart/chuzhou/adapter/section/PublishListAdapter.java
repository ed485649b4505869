/*
 * Shows a RecyclerView list of publishers, each row with a circular logo, a name and a
 * description. All rows share one holder type and one layout, and each bind reads the
 * PublisherData at the same position in the caller's list.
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
import com.smart.core.cmsdata.model.v1_2.PublisherList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class PublishListAdapter extends BaseRecyclerViewAdapter{

    /**
     * Caller's list, held without copying; getItemCount treats null as empty.
     */
    private List<PublisherList.PublisherData> _list = null;
    private String icon = "";
    private String name = "";
    private String subject = "";

    public class PublishListViewHolder extends BaseViewHolder {
        public ImageView iconView = $(R.id.tv_icon);
        public TextView nameText =  $(R.id.tv_name);
        public TextView descText = $(R.id.tv_des);

        public PublishListViewHolder(View view) {
            super(view);
        }
    }

    public PublishListAdapter(RecyclerView recyclerView, List<PublisherList.PublisherData> list) {
        super(recyclerView);
        _list = list;
        icon = "";
        name = "";
        subject = "";
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof PublishListViewHolder) {
            PublishListViewHolder publishListViewHolder = (PublishListViewHolder) holder;
            PublisherList.PublisherData data = _list.get(position);
            // The logo loads only for a non-null, non-empty URL, cropped to a circle and shown
            // over the default icon placeholder.
            if (data.getLogo() != null && data.getLogo().length() > 0) {
                GlideApp.with(getContext()).load(data.getLogo()).diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.mipmap.default_myicon).transform(new GlideCircleTransform(getContext())).dontAnimate().into(publishListViewHolder.iconView);
            } else {
                // Clearing cancels any load still pending on this reused view, so it can't replace
                // the default later. Removing the drawable lets the default icon, set as the
                // background, show through.
                GlideApp.with(getContext()).clear(publishListViewHolder.iconView);
                publishListViewHolder.iconView.setImageDrawable(null);
                publishListViewHolder.iconView.setBackgroundResource(R.mipmap.default_myicon);
            }
            publishListViewHolder.nameText.setText(data.getName());
            publishListViewHolder.descText.setText(data.getDescription());

        }
        // The base class binding runs after this row's views are filled.
        super.onBindViewHolder(holder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context for the inflater and for Glide; only one view type exists,
        // so viewType is not checked.
        bindContext(parent.getContext());
        return new PublishListViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.publisher_item_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return _list == null ? 0 : _list.size();
    }

}
