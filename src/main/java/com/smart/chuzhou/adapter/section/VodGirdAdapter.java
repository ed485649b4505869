/*
 * Binds a two-column grid of LmData entries. Each cell shows an image, sized from half the screen
 * width at a 16:9 ratio and loaded centre-cropped through Glide, together with a title text. As in
 * the other RecyclerView adapters, the context is bound in onCreateViewHolder before binding uses
 * it.
 */
package com.smart.chuzhou.adapter.section;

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
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;

import java.util.List;

public class VodGirdAdapter extends BaseRecyclerViewAdapter {

    private List<LmInforList.LmData> _list = null;

    public VodGirdAdapter(RecyclerView recyclerView, List<LmInforList.LmData> list) {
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

        if (holder instanceof VodGirdAdapterViewHolder) {
            VodGirdAdapterViewHolder viewHolder = (VodGirdAdapterViewHolder) holder;
            LmInforList.LmData info=_list.get(position);
            //加载auto高度的图片,需要一个个等比缩放，列表必须指定宽度
            int screenWidth=DisplayUtil.getScreenWidth(getContext())-35;
            // Example on a 1080-pixel screen: 1080-35 = 1045, and half of that is 522. Then 522/16
            // = 32 and 32*9 = 288 pixels high, because the integer division runs before the
            // multiply and rounds the height down.
            int width=screenWidth/2;
            int height=width/16*9;
            // Both width and height are fixed, so every cell gets the same box whatever the
            // image's own size, and centre crop then fills it.
            RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(width, height);
            viewHolder.img.setLayoutParams(layoutParms);
            GlideRequestHelper.applyCacheAndPlaceholder(GlideApp.with(getContext())
                    .load(info.getImg())
                    .centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut640_360)
                    .into(viewHolder.img);
            // The title shows getName().
            viewHolder.title.setText(info.getName());
        }
        super.onBindViewHolder(holder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binds the context before the inflater reads it.
        bindContext(parent.getContext());
        return new VodGirdAdapterViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.vod_gv_item, parent, false));
    }

    public class VodGirdAdapterViewHolder extends BaseViewHolder {
        /**
         * Looked up once per holder, after super(itemView) has handed over the item view.
         */
        public ImageView img = $(R.id.vod_lm_img);
        public TextView title = $(R.id.vod_lm_title);
        public VodGirdAdapterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
