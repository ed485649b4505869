/*
 * Binds a RecyclerView list of subject entries, each with a banner image, a title, a formatted
 * post time and a flag image. When an entry has an image URL, the banner height is derived from
 * the screen width before the image loads. The context is bound in onCreateViewHolder before
 * inflation, and binding uses it afterwards.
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
import com.smart.core.cmsdata.model.v1_1.SubjectContent;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;

import general.smart.common.utils.DateUtils;

import java.util.List;

public class SubjectListAdapter extends BaseRecyclerViewAdapter {

    private List<SubjectContent.Subject> _list = null;

    public SubjectListAdapter(RecyclerView recyclerView, List<SubjectContent.Subject> list) {
        super(recyclerView);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        if (holder instanceof HuoDongViewHolder) {
            HuoDongViewHolder viewHolder = (HuoDongViewHolder) holder;
           SubjectContent.Subject info=_list.get(position);
            // Without an image URL, the inflated size is restored and any earlier load is cleared.
            if(info.getImg()!=null&&info.getImg().length()>0){
                //加载auto高度的图片,需要一个个等比缩放，列表必须指定宽度
                int screenWidth=DisplayUtil.getScreenWidth(getContext())-40;
                // Example on a 1080-pixel screen: 1080-40 = 1040, 1040/16 = 65, and 65*6 = 390
                // pixels high. The width is left as MATCH_PARENT, so only the height uses this
                // number.
                int width=screenWidth;
                int height=width/16*6;
                RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                viewHolder.img.setLayoutParams(layoutParms);
                GlideRequestHelper.applyCacheAndPlaceholder(GlideApp.with(getContext())
                        .load(info.getImg()), DiskCacheStrategy.ALL, R.mipmap.defaut640_240)
                        .into(viewHolder.img);
            } else {
                GlideApp.with(getContext()).clear(viewHolder.img);
                viewHolder.img.setLayoutParams(viewHolder.imgParams);
            }
            viewHolder.hd_title.setText(info.getTitle());
            // getTime() is treated as seconds and scaled to milliseconds. The 1000L literal makes
            // the multiplication long, so large values do not overflow int.
            viewHolder.postTime.setText(DateUtils.getDateThree(info.getTime()*1000L));
            // The flag is set on every bind, whatever the entry holds.
            viewHolder.imgFlag.setBackgroundResource(R.drawable.flag_huodong);
            viewHolder.imgFlag.setVisibility(View.VISIBLE);
        }
        // The base adapter's binding runs last, for every holder type.
        super.onBindViewHolder(holder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must run before inflation, because getContext() reads the bound context.
        bindContext(parent.getContext());
        return new HuoDongViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.huodong_item, parent, false));
    }

    public class HuoDongViewHolder extends BaseViewHolder {
        public ImageView img = $(R.id.hd_img);
        /**
         * Captured once from the inflated layout, before any bind replaces the params. It must
         * stay after img's declaration: initializers run in order, and img would otherwise still
         * be null.
         */
        private final ViewGroup.LayoutParams imgParams = img.getLayoutParams();
        public TextView hd_title = $(R.id.hd_title);
        public TextView postTime = $(R.id.hd_posttime);
        public ImageView imgFlag =$(R.id.hd_img_flag);
        public HuoDongViewHolder(View itemView) {
            super(itemView);
        }
    }
}
