/*
 * Binds a live item's comments to rows of live_comment_item and forwards taps on them to one
 * listener. onCreateViewHolder stores the parent's context with bindContext before inflating.
 * onBindViewHolder fills only LmTypeItemViewHolder rows, setting the avatar, name, content,
 * relative time, like icon and count, and delete visibility, and then passes every holder to the
 * base class. Click handlers are set again on each bind and capture that bind's holder and
 * comment, so a recycled row always reports the comment it currently shows. A null listener turns
 * all taps into no-ops.
 */
package com.smart.chuzhou.adapter.section;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;

import java.util.List;

/**
 * Comments of a live item: avatar, name, like count, content, time, and a delete action on the
 * user's own comments. The like count reports onItemClick(holder, comment), the content
 * onItemClick(comment), the delete action onDeleteClick.
 */
public class LiveCommentAdapter extends BaseRecyclerViewAdapter {

    /**
     * A null list gives zero rows; entries are read by position at bind time.
     */
    private List<CommentList.Comment> _list = null;
    private MyItemClickListener mListener;

    public LiveCommentAdapter(RecyclerView recyclerView, List<CommentList.Comment> list, MyItemClickListener listener) {
        super(recyclerView);
        this._list = list;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new LmTypeItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.live_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LmTypeItemViewHolder) {
            final LmTypeItemViewHolder viewHolder = (LmTypeItemViewHolder) holder;
            final CommentList.Comment comment = _list.get(position);
            // Without an avatar address the default icon is set directly, replacing whatever a
            // recycled row showed.
            if (comment.getUserface() != null && comment.getUserface().length() > 0) {
                GlideApp.with(getContext())
                        .load(comment.getUserface())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.default_myicon)
                        .transform(new GlideCircleTransform(getContext()))
                        .dontAnimate()
                        .into(viewHolder.avatar);
            } else {
                viewHolder.avatar.setImageResource(R.mipmap.default_myicon);
            }
            // The name is turned into text by concatenation, while the content is passed as it is.
            viewHolder.name.setText(comment.getUsername() + "");
            viewHolder.content.setText(comment.getContent());
            viewHolder.time.setText(DateUtil.getSubTime(comment.getTime()));
            // The icon depends on isdigg: 1 selects zan_nor and any other value selects zan.
            Drawable zan = getContext().getResources().getDrawable(comment.getIsdigg() == 1 ? R.drawable.zan_nor : R.drawable.zan);
            // Bounds are needed because setCompoundDrawables draws a drawable at its bounds.
            // Halving them shows a 48 by 48 icon at 24 by 24, with fractions dropped by the int
            // cast.
            zan.setBounds(0, 0, (int) (0.5 * zan.getIntrinsicWidth()), (int) (0.5 * zan.getIntrinsicHeight()));
            viewHolder.tv_like_count.setCompoundDrawables(zan, null, null, null);
            viewHolder.tv_like_count.setText(comment.getDiggs() + "");
            // Only comments with isself 1 show the delete action, and GONE leaves no gap on the
            // others.
            viewHolder.delete.setVisibility(comment.getIsself() == 1 ? View.VISIBLE : View.GONE);
            viewHolder.tv_like_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(viewHolder, comment);
                    }
                }
            });
            // A tap on the content uses the one-argument onItemClick, which keeps it apart from
            // the like tap.
            viewHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(comment);
                    }
                }
            });
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDeleteClick(viewHolder, comment);
                    }
                }
            });
        }
        super.onBindViewHolder(holder, position);
    }

    public class LmTypeItemViewHolder extends BaseViewHolder {
        public ImageView avatar = $(R.id.live_comment_avatar);
        public TextView name = $(R.id.live_comment_name);
        public TextView content = $(R.id.live_comment_content);
        public TextView time = $(R.id.live_comment_time);
        public TextView delete = $(R.id.live_comment_delete);
        public TextView tv_like_count = $(R.id.tv_like_count);

        public LmTypeItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The two onItemClick methods differ only by parameters: the like count calls the one with the
     * holder, and the content calls the one without it.
     */
    public interface MyItemClickListener {
        void onDeleteClick(LmTypeItemViewHolder holder, CommentList.Comment comment);

        void onItemClick(LmTypeItemViewHolder holder, CommentList.Comment comment);

        void onItemClick(CommentList.Comment comment);
    }
}
