/*
 * Binds a RecyclerView of LmData banners. Each row is a single image whose height is set from the
 * screen width on every bind, before Glide loads it with a placeholder and the ALL disk-cache
 * strategy.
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
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;

import java.util.List;

public class TianfuAdapter extends BaseRecyclerViewAdapter {

    private List<LmInforList.LmData> _list = null;

    public TianfuAdapter(RecyclerView recyclerView, List<LmInforList.LmData> list) {
        super(recyclerView);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        if (holder instanceof TianfuAdapterViewHolder) {
            TianfuAdapterViewHolder viewHolder = (TianfuAdapterViewHolder) holder;
            LmInforList.LmData info=_list.get(position);
            //加载auto高度的图片,需要一个个等比缩放，列表必须指定宽度
            int screenWidth=DisplayUtil.getScreenWidth(getContext())-40;
            // Example on a 1080-pixel screen: 1080-40 = 1040, 1040/16 = 65, and 65*6 = 390 pixels
            // high. The width stays MATCH_PARENT.
            int width=screenWidth;
            int height=width/16*6;
            LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            viewHolder.img.setLayoutParams(layoutParms);
            // Every bind starts a load with whatever getImg() returns. There is no separate path
            // for an empty URL.
            GlideRequestHelper.applyCacheAndPlaceholder(GlideApp.with(getContext())
                    .load(info.getImg()), DiskCacheStrategy.ALL, R.mipmap.defaut640_240)
                    .into(viewHolder.img);
        }
        super.onBindViewHolder(holder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binds the parent's context before the inflater reads it.
        bindContext(parent.getContext());
        return new TianfuAdapterViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.tianfu_listview_item, parent, false));
    }

    public class TianfuAdapterViewHolder extends BaseViewHolder {
        /**
         * Looked up when the holder is built, after super(itemView) has run.
         */
        public ImageView img = $(R.id.tianfu_img);
        public TianfuAdapterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
