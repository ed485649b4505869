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
import com.smart.core.cmsdata.model.v1_1.MyReplyList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CollapsibleTextView;

import java.util.List;

/**
 * Adapter for MyReply rows that reuses the mymessage_item layout. It keeps the caller's list
 * itself, so remove() edits that list.
 */
public class MyReplyAdapter extends BaseRecyclerViewAdapter {

    private List<MyReplyList.MyReply> _list = null;
    private MyReplyClickListener mListener;
    private static final int ITEM_TYPE_ONE = 1;

    public MyReplyAdapter(RecyclerView recyclerView, List<MyReplyList.MyReply> list, MyReplyClickListener listener) {
        super(recyclerView);
        _list = list;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_ONE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs before getContext() is used for inflation and binding.
        bindContext(parent.getContext());
        // Uses the same layout as the message rows, so this holder looks up the same view ids.
        return new MyReplyHolder(LayoutInflater.from(getContext()).inflate(R.layout.mymessage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        if (holder instanceof MyReplyHolder) {
            MyReplyHolder _holder = (MyReplyHolder) holder;
            final MyReplyList.MyReply bean = _list.get(position);
            if (bean != null) {
                // A null or empty avatar URL falls back to the default icon, which clears any
                // image left by a recycled holder.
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
                    _holder.avatar.setImageResource(R.mipmap.default_myicon);
                }
                Drawable zan;
                // Only a value of exactly 1 selects zan_nor; every other value selects zan.
                if(bean.getIsdigg() ==1){
                    zan=getContext().getResources().getDrawable(R.drawable.zan_nor);
                }else{
                    zan=getContext().getResources().getDrawable(R.drawable.zan);
                }
                // Bounds are required by setCompoundDrawables. At 0.6 scale a 50x50 icon becomes
                // 30x30.
                zan.setBounds(0, 0, (int) (zan.getIntrinsicWidth() * 0.6), (int) (zan.getIntrinsicHeight() * 0.6));
                _holder.zan.setCompoundDrawables(zan, null, null, null);
                Drawable views_comments = getContext().getResources().getDrawable(R.mipmap.comment_count);
                // Half size, so a 30x30 icon becomes 15x15.
                views_comments.setBounds(0, 0, (int) (views_comments.getIntrinsicWidth() * 0.5), (int) (views_comments.getIntrinsicHeight() * 0.5));
                _holder.replyCount.setCompoundDrawables(views_comments, null, null, null);
                // The count is fixed at "0" and the view is then hidden. GONE also removes its
                // space from the row.
                _holder.replyCount.setText("0");

                _holder.replyCount.setVisibility(View.GONE);
                // The "" turns the count into a String, so setText does not read an int as a
                // resource id.
                _holder.zan.setText(bean.getDiggs() + "");
                _holder.postTime.setText(DateUtil.getSubTime(bean.getTime()));
                _holder.contentText.setFullString(bean.getContent());
                _holder.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // Passes the position captured at bind time.
                            mListener.onItemClick(holder, position);
                        }
                    }
                });
                _holder.nameText.setText(bean.getUsername() + "");

                _holder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onItemZanClick(holder,bean);
                        }
                    }
                });

                // Text and color are set in both branches so recycled rows are fully reset.
                if (bean.isReaded()) {
                    _holder.read.setText("已读");
                    _holder.read.setTextColor(getContext().getResources().getColor(R.color.text_gray));
                } else {
                    _holder.read.setText("未读");
                    _holder.read.setTextColor(getContext().getResources().getColor(R.color.red));
                }
            }

        }
        // Called for every holder after binding, including when bean is null.
        super.onBindViewHolder(holder, position);
    }

    public class MyReplyHolder extends BaseViewHolder {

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



        /**
         * Field initializers run after this super call, before the constructor body continues.
         */
        public MyReplyHolder(View itemView) {
            super(itemView);
        }
    }

    public interface MyReplyClickListener {
        void onItemClick(BaseViewHolder holder, int position);
        void onItemZanClick(BaseViewHolder holder, MyReplyList.MyReply message);
    }

    public void remove(MyReplyList.MyReply messages){
        // The position is taken before removal so the notification uses the pre-removal index. No
        // effect when the item is absent.
        if(_list.contains(messages)) {
            int position = _list.indexOf(messages);
            _list.remove(messages);
            notifyItemRemoved(position);
        }
    }

    public void remove(List<MyReplyList.MyReply> messages){
        for(int i=0;i<messages.size();i++) {
            // Lookups happen after each earlier removal, keeping every notifyItemRemoved index
            // current. Requires both lists to be non-null.
            if(_list.contains(messages.get(i))) {
                int position = _list.indexOf(messages.get(i));
                _list.remove(messages.get(i));
                notifyItemRemoved(position);
            }
        }

    }

}
