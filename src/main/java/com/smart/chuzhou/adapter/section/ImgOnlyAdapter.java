/*
 * Shows a list of LmInforList.LmData as image-only rows inflated from img_item_layout. Binding
 * loads each item's image URL with Glide. When the URL is null or empty it loads the defaut640_360
 * resource through Glide instead, so the view goes through Glide in both cases. The items list is
 * public and held by reference, so changes made through it show up in getItemCount and the next
 * bind.
 */
package com.smart.chuzhou.adapter.section;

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
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;

import java.util.List;

public class ImgOnlyAdapter extends BaseRecyclerViewAdapter {
    public List<LmInforList.LmData> items;

    public ImgOnlyAdapter(RecyclerView view, List<LmInforList.LmData> list) {
        super(view);
        this.items = list;
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        if (baseViewHolder instanceof TextImgViewHolder) {
            TextImgViewHolder holder = (TextImgViewHolder) baseViewHolder;
            LmInforList.LmData item = this.items.get(position);
            // A null entry starts no Glide request for this row.
            if (item != null) {
                // TextUtils.isEmpty counts both null and "" as empty, so either case loads the
                // placeholder resource; the same resource is also passed to GlideRequestHelper
                // together with DiskCacheStrategy.ALL.
                GlideRequestHelper.applyCacheOptions(!TextUtils.isEmpty(item.getImg())
                                ? GlideApp.with(getContext()).load(item.getImg())
                                : GlideApp.with(getContext()).load(Integer.valueOf(R.mipmap.defaut640_360)),
                        DiskCacheStrategy.ALL, R.mipmap.defaut640_360).into(holder.iv_img_only);
            }
        }
        super.onBindViewHolder(baseViewHolder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context before getContext() is used for inflating.
        bindContext(parent.getContext());
        return new TextImgViewHolder(LayoutInflater.from(super.getContext()).inflate(R.layout.img_item_layout, parent, false));
    }

    public class TextImgViewHolder extends BaseViewHolder {
        public ImageView iv_img_only = $(R.id.iv_img_only);
        public TextView tv_content;
        public TextView tv_time;

        public TextImgViewHolder(View itemView) {
            super(itemView);
            DisplayUtil.getScreenWidth(ImgOnlyAdapter.this.getContext());
        }
    }
}
