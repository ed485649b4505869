/*
 * Binds a list of personal message entries to RecyclerView rows, each showing an avatar, user
 * name, relative post time, collapsible content, like and reply counts with scaled icons, and a
 * read or unread label. The list passed to the constructor is the same object the adapter reads
 * and the remove methods change, so row positions follow that list's order. Taps on the content
 * and on the like count go to the listener, which receives the holder and either the tapped
 * position or the bound message. bindContext runs in onCreateViewHolder, so getContext is ready
 * before any row is bound.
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
import com.smart.core.cmsdata.model.v1_1.MyMessageList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CollapsibleTextView;

import java.util.List;

public class MyMessageAdapter extends BaseRecyclerViewAdapter {

    /**
     * Backing data for every row; getItemCount treats null as an empty list.
     */
    private List<MyMessageList.MyMessage> _list = null;
    /**
     * May be null; both click handlers check it before calling.
     */
    private MyMessageClickListener mListener;
    private static final int ITEM_TYPE_ONE = 1;

    public MyMessageAdapter(RecyclerView recyclerView, List<MyMessageList.MyMessage> list, MyMessageClickListener listener) {
        super(recyclerView);
        _list = list;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the one item type, so onCreateViewHolder ignores viewType and always
        // inflates the message layout.
        return ITEM_TYPE_ONE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context before getContext is used here to inflate, and later in
        // onBindViewHolder for images and resources.
        bindContext(parent.getContext());
        return new MyMessageViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.mymessage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        if (holder instanceof MyMessageViewHolder) {
            MyMessageViewHolder _holder = (MyMessageViewHolder) holder;
            // A null entry skips all binding, so a recycled row keeps the views from the item it
            // showed before.
            final MyMessageList.MyMessage bean = _list.get(position);
            if (bean != null) {
                // Only a non-empty avatar URL is loaded; it is cropped to a circle, cached on disk
                // in every form, and shows the default icon until it arrives.
                if (bean.getUserface() != null && bean.getUserface().length() > 0) {
                    GlideApp.with(getContext())
                            .load(bean.getUserface())
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.default_myicon)
                            .transform(new GlideCircleTransform(getContext()))
                            .dontAnimate()
                            .into(_holder.avatar);

                } else {
                    // A row without an avatar URL shows the default icon directly.
                    _holder.avatar.setImageResource(R.mipmap.default_myicon);
                }
                Drawable zan;
                // A getIsdigg value of 1 selects zan_nor, and any other value selects zan.
                if(bean.getIsdigg() ==1){
                    zan=getContext().getResources().getDrawable(R.drawable.zan_nor);
                }else{
                    zan=getContext().getResources().getDrawable(R.drawable.zan);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so they are set here
                // to 60% of its intrinsic size; a 40 by 40 icon becomes 24 by 24, and the int cast
                // drops any fraction.
                zan.setBounds(0, 0, (int) (zan.getIntrinsicWidth() * 0.6), (int) (zan.getIntrinsicHeight() * 0.6));
                _holder.zan.setCompoundDrawables(zan, null, null, null);

                Drawable views_comments = getContext().getResources().getDrawable(R.mipmap.comment_count);
                // Same scaling at 50% for the reply icon, so a 40 by 40 icon becomes 20 by 20.
                views_comments.setBounds(0, 0, (int) (views_comments.getIntrinsicWidth() * 0.5), (int) (views_comments.getIntrinsicHeight() * 0.5));
                _holder.replyCount.setCompoundDrawables(views_comments, null, null, null);
                _holder.replyCount.setText(bean.getReplys() + "");
                _holder.zan.setText(bean.getDiggs() + "");
                _holder.postTime.setText(DateUtil.getSubTime(bean.getTime()));
                _holder.contentText.setFullString(bean.getContent());
                _holder.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not taken from the bind, so it stays
                        // right after removals shift rows; a click while the holder has
                        // NO_POSITION is dropped.
                        int current = holder.getAdapterPosition();
                        if (mListener != null && current != RecyclerView.NO_POSITION) {
                            // Reports the holder's current adapter position.
                            mListener.onItemClick(holder, current);
                        }
                    }
                });
                _holder.nameText.setText(bean.getUsername() + "");

                _holder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            // Passes the message object captured when this row was bound, not a
                            // position.
                            mListener.onItemZanClick(holder,bean);
                        }
                    }
                });

                // The read flag sets both the label and its color, gray for read and red for
                // unread, on every bind because recycled rows keep the previous ones.
                if (bean.isReaded()) {
                    _holder.read.setText("已读");
                    _holder.read.setTextColor(getContext().getResources().getColor(R.color.text_gray));
                } else {
                    _holder.read.setText("未读");
                    _holder.read.setTextColor(getContext().getResources().getColor(R.color.red));
                }
            }

        }
        // Runs for every holder after the row-specific binding, including holders of other types.
        super.onBindViewHolder(holder, position);
    }

    public class MyMessageViewHolder extends BaseViewHolder {

        /**
         * 评论数量
         */
        public TextView replyCount = $(R.id.views_comments);
        /**
         * 头像
         */
        public ImageView avatar = $(R.id.comment_myicon);
        /**
         * 用户名
         */
        public TextView nameText = $(R.id.comment_name);
        /**
         * 点赞数
         */
        public TextView zan = $(R.id.item_zan);
        /**
         * 时间
         */
        public TextView postTime = $(R.id.item_posttime);
        /**
         * 评论内容
         */
        public CollapsibleTextView contentText =  $(R.id.comment_comtent);
        /**
         * 已读-未读
         */
        public TextView read =  $(R.id.read);


        public MyMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks for row taps; implementations get the holder plus a position for content taps, or
     * the bound message for like taps.
     */
    public interface MyMessageClickListener {
        void onItemClick(BaseViewHolder holder, int position);
        void onItemZanClick(BaseViewHolder holder, MyMessageList.MyMessage message);
    }

    public void remove(MyMessageList.MyMessage messages){
        // Only an entry found by equals is removed; indexOf is read before removal so
        // notifyItemRemoved gets the position the row had, and with duplicates only the first
        // match goes.
        if(_list.contains(messages)) {
            int position = _list.indexOf(messages);
            _list.remove(messages);
            notifyItemRemoved(position);
        }
    }

    public void remove(List<MyMessageList.MyMessage> messages){
        // Each message is removed and notified one at a time, so each index comes from the list
        // after earlier removals; removing the rows at 1 and 3 reports 1, then 2.
        for(int i=0;i<messages.size();i++) {
            if(_list.contains(messages.get(i))) {
                int position = _list.indexOf(messages.get(i));
                _list.remove(messages.get(i));
                notifyItemRemoved(position);
            }
        }

    }
}
