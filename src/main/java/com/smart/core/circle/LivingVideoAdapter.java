/*
 * Feeds a grid of video posts to a RecyclerView. Each CircleItem.Circle in the list is bound into
 * a half-screen-wide cell showing a rounded cover image, a round avatar, the user name, the
 * content and the digg count. Clicks reach the caller through OnItemClickListener: whole-cell taps
 * are forwarded from the base adapter's item listener, while cover and avatar taps are wired per
 * cell during binding. Images load with Glide, falling back to bundled default pictures when a URL
 * is null or empty.
 */
package com.smart.core.circle;

import android.app.Activity;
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
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;

import java.util.List;

public class LivingVideoAdapter extends BaseRecyclerViewAdapter {



    private List<CircleItem.Circle> _list = null;
    private int type = 0;
    private Activity mActivity;
    /**
     * Set by setOnItemClickListener. The bind-time cover and avatar handlers check it for null, so
     * taps before a listener is set do nothing.
     */
    private OnItemClickListener mItemListener;

    /**
     * What a grid cell reports: a tap on the cell, on its cover picture, on the poster's avatar, or
     * a share request; each with the item's position in the list.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onImgClick(int position);

        void onThumbClick(int position);

        void onShareClick(int position);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        mItemListener = listener;
        // Only onClick is routed through the base adapter; the image and avatar callbacks come
        // from the handlers set in onBindViewHolder.
        super.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseViewHolder holder) {
                listener.onClick(position);
            }
        });
    }
    public LivingVideoAdapter(RecyclerView recyclerView, List<CircleItem.Circle> list) {
        super(recyclerView);
        _list = list;
    }

    public LivingVideoAdapter(RecyclerView recyclerView, List<CircleItem.Circle> list, int type, Activity mActivity) {
        super(recyclerView);
        _list = list;
        this.type = type;
        this.mActivity = mActivity;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of an exception.
        if(_list == null){
            return 0;
        }
        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Only TextItemViewHolder cells are filled in here; every holder still reaches the base
        // class binding at the end.
        if(holder instanceof TextItemViewHolder){
            TextItemViewHolder mHolder = (TextItemViewHolder)holder;
            CircleItem.Circle item = _list.get(position);
            if(item != null){
                if(item.getMediaurl()!=null&&item.getMediaurl().length()>0) {
                    GlideApp.with(getContext()).load(item.getMediaurl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut375_667)
                            .transform(new GlideRoundTransform(getContext(), 6))
                            .dontAnimate().into(mHolder.coverImage);
                }else{
                    // Clearing the Glide target cancels any load started for the item this
                    // recycled cell showed before, so an old cover cannot arrive late over the
                    // default background.
                    GlideApp.with(getContext()).clear(mHolder.coverImage);
                    mHolder.coverImage.setBackgroundResource(R.mipmap.defaut375_667);
                }

                if(item.getUserface()!=null&&item.getUserface().length()>0) {
                    // A non-empty avatar URL is passed to the helper with the ALL disk cache
                    // strategy and default_myicon, then cropped to a circle. A null or empty URL
                    // shows default_myicon directly.
                    GlideRequestHelper.applyCacheOptions(
                            GlideApp.with(getContext()).load(item.getUserface()).fitCenter()
                            ,DiskCacheStrategy.ALL,R.mipmap.default_myicon
                    ).transform(new GlideCircleTransform(getContext())).into(mHolder.avatarImage);
                }else{
                    mHolder.avatarImage.setImageResource(R.mipmap.default_myicon);
                }
                mHolder.usernameView.setText(item.getUsername());
                mHolder.descriptionView.setText(item.getContent());
                mHolder.hitsView.setText(""+item.getDiggs());
                // Copied into a final local so the click handlers can capture it. The handlers are
                // replaced on each bind, so a recycled cell reports the position it currently
                // shows.
                final int itemPosition = position;
                mHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemListener != null) {
                            mItemListener.onImgClick(itemPosition);
                        }
                    }
                });
                mHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemListener != null) {
                            mItemListener.onThumbClick(itemPosition);
                        }
                    }
                });
            }

        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup groupView, int i) {
        // Runs before inflation because both the inflation and the holder's size calculation call
        // getContext().
        bindContext(groupView.getContext());
        return new TextItemViewHolder(LayoutInflater.from(getContext()).
                inflate(R.layout.livingvideo_item_layout, groupView, false));
    }


    public class TextItemViewHolder extends BaseViewHolder{
        public TextView usernameView;
        public TextView hitsView;
        public TextView descriptionView;
        public ImageView coverImage;
        public ImageView avatarImage;
        public TextItemViewHolder(View itemView) {
            // The cell height is 8/9 of the screen width: on a screen 1080 pixels wide, a cell is
            // 540 by 960 pixels.
            super(itemView);
            // each item is half the screen wide
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(getContext())/2,
                    DisplayUtil.getScreenWidth(getContext())*8/9));

            usernameView = $(R.id.video_username);
            hitsView = $(R.id.video_hits);
            descriptionView = $(R.id.video_des);
            coverImage =$(R.id.video_img);
            avatarImage = $(R.id.video_icon);
        }


    }





}
