/*
 * Binds NewsInfoList.NewsInfo items into huodong_item rows, each with a banner image, a title
 * whose color marks read or unread, a formatted post time and an optional type flag. The caller's
 * list is kept by reference and read on every bind. onCreateViewHolder stores the parent's context
 * first, because binding needs getContext() for the screen width and for Glide. Title color, flag
 * visibility and image content are set on both sides of their branches, so a reused row does not
 * keep these from its previous item.
 */
package com.smart.chuzhou.adapter.section;

import android.graphics.Color;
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
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;

import general.smart.common.utils.DateUtils;

import java.util.List;

public class HuoDongAdapter extends BaseRecyclerViewAdapter {
    private List<NewsInfoList.NewsInfo> _list = null;

    public HuoDongAdapter(RecyclerView view, List<NewsInfoList.NewsInfo> list) {
        super(view);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        if (baseHolder instanceof HuoDongViewHolder) {
            HuoDongViewHolder holder = (HuoDongViewHolder) baseHolder;
            NewsInfoList.NewsInfo data = _list.get(position);
            // Only the first image in the list is shown. An item with a null or empty image list
            // skips the resize and shows the placeholder instead of loading.
            if (data.getImgs() != null && data.getImgs().size() > 0) {
                // Banner height is a fixed ratio of screen width minus 40 px, using integer
                // division: a 1080 px screen gives 1040 / 16 = 65, times 6 = 390 px, while the
                // width is MATCH_PARENT (-1).
                int imgwidth = DisplayUtil.getScreenWidth(getContext()) - 40;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, imgwidth / 16 * 6);
                holder.image.setLayoutParams(params);
                // Loads the first image URL after GlideRequestHelper applies DiskCacheStrategy.ALL
                // and the defaut640_240 placeholder to the request.
                GlideRequestHelper.applyCacheOptions(GlideApp.with(getContext()).load(data.getImgs().get(0)),
                        DiskCacheStrategy.ALL, R.mipmap.defaut640_240).into(holder.image);
            } else {
                // Clearing cancels any Glide load still pending for this reused view, so an older
                // image cannot land on top of the placeholder.
                GlideApp.with(getContext()).clear(holder.image);
                holder.image.setImageResource(R.mipmap.defaut640_240);
            }
            // Both colors are set explicitly because holders are reused; setting only gray would
            // leave later unread rows gray.
            if (data.isReaded()) {
                holder.hd_title.setTextColor(Color.GRAY);
            } else {
                holder.hd_title.setTextColor(Color.BLACK);
            }

            holder.hd_title.setText(data.getTitle());
            // getTime() is treated as seconds and scaled to milliseconds; the long literal makes
            // the product a long, so large values do not overflow int.
            holder.postTime.setText(DateUtils.getDateThree(data.getTime() * 1000L));
            // Ctype 6, 10 and 12 each pick a flag drawable and show it; any other value hides the
            // flag with GONE, which also removes its space from the layout.
            if (data.getCtype() == 6) {
                holder.flagImage.setBackgroundResource(R.drawable.flag_toupiao);
                holder.flagImage.setVisibility(View.VISIBLE);
            } else if (data.getCtype() == 10) {
                holder.flagImage.setBackgroundResource(R.drawable.flag_tuwen);
                holder.flagImage.setVisibility(View.VISIBLE);
            } else if (data.getCtype() == 12) {
                holder.flagImage.setBackgroundResource(R.drawable.flag_huodong);
                holder.flagImage.setVisibility(View.VISIBLE);
            } else {
                holder.flagImage.setVisibility(View.GONE);
            }

        }
        super.onBindViewHolder(baseHolder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context before inflating, since getContext() feeds both this
        // inflater and later binds.
        bindContext(parent.getContext());
        return new HuoDongViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.huodong_item, parent, false));
    }

    public class HuoDongViewHolder extends BaseViewHolder {
        public ImageView image = $(R.id.hd_img);
        public TextView hd_title = $(R.id.hd_title);
        public TextView postTime = $(R.id.hd_posttime);
        public ImageView flagImage = $(R.id.hd_img_flag);

        public HuoDongViewHolder(View itemView) {
            super(itemView);
        }
    }
}
