/*
 * Fills each BaseQuickAdapter grid cell with one LmData image, loaded through Glide using the
 * context given at construction.
 */
package com.smart.chuzhou.adapter.section;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.core.cmsdata.model.v1_1.LmInforList;

import java.util.List;

public class SingleGirdAdapter extends BaseQuickAdapter{
    private Context mContext;

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Items are cast without a check, so any item that is not an LmData throws
        // ClassCastException here.
        LmInforList.LmData mode=(LmInforList.LmData)item;

        // The request, the ALL disk-cache strategy and the placeholder go through
        // GlideRequestHelper before the image is loaded into the cell.
        GlideRequestHelper.applyCacheAndPlaceholder(GlideApp.with(mContext)
                .load(mode.getImg()), DiskCacheStrategy.ALL, R.mipmap.defaut500_500)
                .into((ImageView) helper.getView(R.id.single_gv_img));
    }

    public SingleGirdAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<LmInforList.LmData> data) {
        super(layoutResId, data);
        this.mContext = context;
    }
}
