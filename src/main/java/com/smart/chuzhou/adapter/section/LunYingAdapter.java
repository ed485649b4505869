/*
 * Fills a two-column grid from NewsInfo items. Each bind sizes the picture from the screen width,
 * loads the first picture or shows a default one, and sets the title and its read colour. All
 * per-row state is set on every bind, so recycled holders never keep another item's picture size
 * or colour.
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

import java.util.List;

/**
 * Two-column picture grid of a column's news: the first picture (16:9) over the title, which turns
 * grey once read.
 */
public class LunYingAdapter extends BaseRecyclerViewAdapter {

    private List<NewsInfoList.NewsInfo> _list = null;

    public LunYingAdapter(RecyclerView recyclerView, List<NewsInfoList.NewsInfo> list) {
        super(recyclerView);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LunYingAdapterViewHolder) {
            LunYingAdapterViewHolder viewHolder = (LunYingAdapterViewHolder) holder;
            NewsInfoList.NewsInfo info = _list.get(position);
            // Example: on a 1080-pixel-wide screen, (1080 - 35) / 2 gives 522; integer division
            // drops the half pixel.
            int width = (DisplayUtil.getScreenWidth(getContext()) - 35) / 2;
            // The code divides by 16 before it multiplies by 9, so a width of 522 gives 32 * 9 =
            // 288 instead of the exact 293. The new RelativeLayout params replace whatever params
            // the layout gave the image.
            viewHolder.lueying_lm_img.setLayoutParams(new RelativeLayout.LayoutParams(width, width / 16 * 9));
            // A null or empty picture list skips Glide and shows the default picture directly.
            if (info.getImgs() != null && info.getImgs().size() > 0) {
                GlideRequestHelper.applyCacheAndPlaceholder(GlideApp.with(getContext())
                        .load(info.getImgs().get(0))
                        .centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut640_360)
                        .into(viewHolder.lueying_lm_img);
            } else {
                viewHolder.lueying_lm_img.setImageResource(R.mipmap.defaut640_360);
            }
            viewHolder.lueying_lm_title.setText(info.getTitle());
            // Read items turn grey (0xff888888) and unread ones black; both cases are set because
            // holders are reused.
            viewHolder.lueying_lm_title.setTextColor(info.isReaded() ? 0xff888888 : Color.BLACK);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new LunYingAdapterViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.lueying_gv_item, parent, false));
    }

    public class LunYingAdapterViewHolder extends BaseViewHolder {
        public ImageView lueying_lm_img = $(R.id.lueying_lm_img);
        public TextView lueying_lm_title = $(R.id.lueying_lm_title);

        public LunYingAdapterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
