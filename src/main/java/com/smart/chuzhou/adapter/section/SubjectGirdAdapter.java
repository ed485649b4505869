/*
 * Binds a two-column grid of subject images. Every convert call resizes the cell image from the
 * screen width and then loads it through Glide with centre crop.
 */
package com.smart.chuzhou.adapter.section;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.GlideRequestHelper;
import com.smart.core.cmsdata.model.v1_1.SubjectContent;
import com.smart.core.tools.DisplayUtil;

import java.util.List;

public class SubjectGirdAdapter extends BaseQuickAdapter{
    private Context mContext;

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        SubjectContent.Subject mode=(SubjectContent.Subject)item;
        // Example on a 1080-pixel screen: 1080-35 = 1045, and half of that is 522. Then 522/29*12
        // = 18*12 = 216, because the integer division runs before the multiply.
        int screenWidth=DisplayUtil.getScreenWidth(mContext)-35;
        int width=screenWidth/2;
        int height=width/29*12;
        ImageView imageView=helper.getView(R.id.shop_img);
        // New params are set on every bind, so a recycled cell always gets the current size.
        LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(width, height);
        imageView.setLayoutParams(layoutParms);
        // Centre crop fills the fixed box and cuts off whatever does not fit.
        GlideRequestHelper.applyCacheAndPlaceholder(GlideApp.with(mContext)
                .load(mode.getImg())
                .centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut640_360)
                .into((ImageView) helper.getView(R.id.shop_img));
    }

    public SubjectGirdAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<SubjectContent.Subject> data) {
        super(layoutResId, data);
        this.mContext = context;
    }
}
