/*
 * Fills each row of a list with one goods entry, showing its name, address, posting time and
 * picture.
 */
package com.smart.core.saleandsupply;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_2.Goodsinfolist;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.NiceImageView;

import java.util.List;

public class RightAdapter extends BaseQuickAdapter {
    @Override
    public void convert(BaseViewHolder helper, Object item) {
        Goodsinfolist.Goodsinfo data = (Goodsinfolist.Goodsinfo) item;
        helper.setText(R.id.homepage_sub_item_title, data.getName());
        helper.setText(R.id.item_tj, data.getAddress());
        long timeStampL = data.getTime();
        // The stored time is in seconds and the date helper takes milliseconds, e.g. 1500 becomes
        // 1,500,000.
        timeStampL = timeStampL * 1000;
        helper.setText(R.id.item_posttime, DateUtil.getDateThree(timeStampL));

        // A null or empty picture address skips loading; the else branch sets the default image so
        // a reused row does not keep the previous entry's picture.
        if (data.getDefaultpic() != null && data.getDefaultpic().length() > 0) {
            GlideApp.with(mContext)
                    .load(data.getDefaultpic())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.defaut500_500)
                    .transform(new GlideRoundTransform(mContext, 4))
                    .dontAnimate()
                    .into((NiceImageView) helper.getView(R.id.homepage_sub_item_img));
        } else {
            ((NiceImageView) helper.getView(R.id.homepage_sub_item_img)).setImageResource(R.mipmap.defaut500_500);
        }

    }

    /**
     * Passes the row layout and the data list; the list's items must be Goodsinfo, since convert
     * casts to it.
     */
    public RightAdapter(List data) {
        super(R.layout.item_main_right, data);
    }
}
