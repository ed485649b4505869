/*
 * Fills each comment row of a BaseQuickAdapter list and forwards taps to a host listener. convert
 * runs for every row bound. It loads the round avatar or a default, sets the name, time, content
 * and like count, picks the like icon from isdigg, and shows the delete action only when isself is
 * 1. The three click handlers are set again on every bind so that a reused row reports its current
 * comment, and each does nothing while the listener is null.
 */
package com.smart.chuzhou.adapter.section;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.DateUtil;

import java.util.List;

/**
 * Comment rows: avatar, name, time, text and like count. A tap on the like count, on the delete
 * action (shown on the user's own comments only) or on the reply action goes to the host's
 * MyItemClickListener; the host sends the request and updates the row.
 */
public class CommentAdapter extends BaseQuickAdapter<CommentList.Comment, BaseViewHolder> {
    private Context mContext;
    /**
     * May be null; every click handler checks it before calling.
     */
    private MyItemClickListener mListener;

    public interface MyItemClickListener {
        /** The like count was tapped. */
        void onItemClick(BaseViewHolder helper, CommentList.Comment item);

        /** The delete action of the user's own comment was tapped. */
        void onDeleteClick(BaseViewHolder helper, CommentList.Comment item);

        /** The reply action was tapped. */
        void onItemClick(CommentList.Comment item);
    }

    public CommentAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<CommentList.Comment> data, MyItemClickListener listener) {
        super(layoutResId, data);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentList.Comment item) {
        ImageView avatar = helper.getView(R.id.iv_avatar);
        // A null or empty userface sets the default image directly, so a reused row never keeps
        // the previous avatar.
        if (item.getUserface() != null && item.getUserface().length() > 0) {
            GlideApp.with(mContext).load(item.getUserface()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.default_myicon).transform(new GlideCircleTransform(mContext)).dontAnimate().into(avatar);
        } else {
            avatar.setImageResource(R.mipmap.default_myicon);
        }
        // Concatenating with an empty string turns the value into text before it is shown.
        helper.setText(R.id.tv_name, item.getUsername() + "");
        helper.setText(R.id.tv_content, item.getContent() + "");
        helper.setText(R.id.tv_time, DateUtil.getSubTime(item.getTime()));
        helper.setText(R.id.tv_like_count, item.getDiggs() + "");

        // zan while not liked, zan_nor once liked, at half size as the hosts draw them
        Drawable zan = mContext.getResources().getDrawable(item.getIsdigg() == 1 ? R.drawable.zan_nor : R.drawable.zan);
        // setCompoundDrawables draws a drawable only within bounds it already has, so they are set
        // here at half the intrinsic size: a 40 by 40 icon is drawn 20 by 20, truncated to whole
        // pixels.
        zan.setBounds(0, 0, (int) (zan.getIntrinsicWidth() * 0.5), (int) (zan.getIntrinsicHeight() * 0.5));
        TextView likes = helper.getView(R.id.tv_like_count);
        likes.setCompoundDrawables(zan, null, null, null);
        likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(helper, item);
                }
            }
        });

        TextView delete = helper.getView(R.id.tv_delete);
        // GONE rather than INVISIBLE, so other users' comments take no space for the action.
        delete.setVisibility(item.getIsself() == 1 ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteClick(helper, item);
                }
            }
        });

        // The reply tap uses the one-argument onItemClick, which tells it apart from the like tap.
        helper.getView(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
            }
        });
    }
}
