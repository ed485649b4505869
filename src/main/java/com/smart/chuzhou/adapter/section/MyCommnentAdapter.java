/*
 * Supplies the layout and binding for the user's own comments, using the _list, isEdit and
 * mSelected fields of EditableListAdapter. Each bind sets the text, the relative time, a like icon
 * scaled to 60 percent with the like count, and the edit-mode check box. Every one of these views
 * is set on each pass, so recycled rows never keep old state.
 */
package com.smart.chuzhou.adapter.section;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.tools.DateUtil;

import java.util.List;

/**
 * Rows of the user's own comments (MyCommnetFragment): the comment, its time and its likes, and in
 * edit mode a check box that marks the row for deleting.
 */
public class MyCommnentAdapter extends EditableListAdapter<CommentList.Comment> {

    public MyCommnentAdapter(RecyclerView recyclerView, List<CommentList.Comment> list) {
        super(recyclerView, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new NewsItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mycomment, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof NewsItemViewHolder) {
            NewsItemViewHolder _holder = (NewsItemViewHolder) holder;
            CommentList.Comment bean = _list.get(position);
            // A null comment body shows as the text null because of the string concatenation.
            _holder.content.setText(bean.getContent() + "");
            // DateUtil.getSubTime turns the stored time into the text shown as the post time.
            _holder.postTime.setText(DateUtil.getSubTime(bean.getTime()));
            // Liked (isdigg 1) shows zan_nor, as in the other comment lists.
            Drawable zan = getContext().getResources().getDrawable(bean.getIsdigg() == 1 ? R.drawable.zan_nor : R.drawable.zan);
            // Example: an icon with an intrinsic size of 40x40 gets bounds of 24x24, since int
            // casts truncate 40 * 0.6.
            zan.setBounds(0, 0, (int) (zan.getIntrinsicWidth() * 0.6), (int) (zan.getIntrinsicHeight() * 0.6));
            // setCompoundDrawables uses the bounds set on the line above, which is why they must
            // be set first; the intrinsic size would not be applied here.
            _holder.zan.setCompoundDrawables(zan, null, null, null);
            _holder.zan.setText(bean.getDiggs() + "");
            _holder.check.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            // The check box is ticked when the selection set from the base class contains this
            // comment, and it is visible only in edit mode.
            _holder.check.setChecked(mSelected.contains(bean));
        }
        super.onBindViewHolder(holder, position);
    }

    public class NewsItemViewHolder extends BaseViewHolder {
        public CheckBox check = $(R.id.collect_check);
        public TextView content = $(R.id.comment_comtent);
        public TextView postTime = $(R.id.item_posttime);
        public TextView zan = $(R.id.item_zan);

        public NewsItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
