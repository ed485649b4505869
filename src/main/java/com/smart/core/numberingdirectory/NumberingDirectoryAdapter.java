/*
 * Binds directory entries to grid cells, each with a round icon and a name. The adapter reads
 * entries from a list it shares with the activity rather than copies, so changes made to that list
 * appear after the caller notifies. Every bind fills the cell and then defers to the base class's
 * onBindViewHolder.
 */
package com.smart.core.numberingdirectory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class NumberingDirectoryAdapter extends BaseRecyclerViewAdapter {

    private List<NumberingDirectoryList.DirectoryList> _list = null;

    public NumberingDirectoryAdapter(RecyclerView recyclerView, List<NumberingDirectoryList.DirectoryList> data) {
        super(recyclerView);
        // Keeps the caller's list reference, so the caller must change that list in place.
        _list = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The context comes from the parent and is registered through bindContext before
        // getContext() is used on the next line.
        bindContext(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.numbering_directory_item, parent, false);
        return new TextItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        if (baseViewHolder instanceof TextItemViewHolder) {
            TextItemViewHolder holder = (TextItemViewHolder) baseViewHolder;
            NumberingDirectoryList.DirectoryList item = _list.get(position);
            // When a URL is present, Glide loads it with all forms cached on disk, cropped to a
            // circle, with the default image as placeholder and no fade. An empty or null URL
            // shows the default image directly, which also clears any icon left on a recycled
            // holder.
            if (!TextUtils.isEmpty(item.getIcon())) {
                GlideApp.with(getContext()).load(item.getIcon())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut500_500)
                        .transform(new GlideCircleTransform(getContext()))
                        .dontAnimate()
                        .into(holder.iconView);
            } else {
                holder.iconView.setImageResource(R.mipmap.defaut500_500);
            }
            // An empty or null name leaves the TextView untouched, so a recycled holder keeps the
            // previous entry's text.
            if (!TextUtils.isEmpty(item.getName())) {
                holder.textView.setText(item.getName());
            }
        }
        super.onBindViewHolder(baseViewHolder, position);
    }

    public class TextItemViewHolder extends BaseViewHolder {
        /**
         * These lookups use the base holder's $ helper during field initialization, which Java
         * runs after super(itemView) has stored the item view.
         */
        public TextView textView = (TextView) $(R.id.tv_numbering_directory);
        public ImageView iconView = (ImageView) $(R.id.iv_numbering_directory);

        public TextItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
