/*
 * Binds private messages to rows with a round avatar, the sender, the content, the relative time
 * and a read label. The adapter keeps the caller's list reference. onCreateViewHolder binds the
 * context that the Glide load and the colour lookups in onBindViewHolder read through
 * getContext().
 */
package com.smart.chuzhou.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_2.MsgList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;

import java.util.List;

/**
 * Rows of the user's private messages (UnReadMsgFragment): sender, content, time and whether the
 * message was read (status 0 = unread).
 */
public class UnReadMsgAdapter extends BaseRecyclerViewAdapter {

    private List<MsgList.MsgInfo> _list;

    public UnReadMsgAdapter(RecyclerView recyclerView, List<MsgList.MsgInfo> list) {
        super(recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new MsgViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_unreadmsg, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof MsgViewHolder) {
            MsgViewHolder _holder = (MsgViewHolder) holder;
            MsgList.MsgInfo bean = _list.get(position);
            // The avatar is cached on disk in full, shows the default portrait while it loads, is
            // cut to a circle, and appears without a fade.
            GlideApp.with(getContext())
                    .load(bean.getFromuserface())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.default_myicon)
                    .transform(new GlideCircleTransform(getContext()))
                    .dontAnimate()
                    .into(_holder.avatar);
            // A null sender name or content shows as the text null because of the string
            // concatenation.
            _holder.name.setText(bean.getFromuname() + "");
            _holder.content.setText(bean.getContent() + "");
            _holder.time.setText(DateUtil.getSubTime(bean.getTime()));
            // Only status 0 gets the red unread label; any other value, including unexpected ones,
            // gets the grey read label.
            if (bean.getStatus() == 0) {
                _holder.read.setText("未读");
                _holder.read.setTextColor(getContext().getResources().getColor(R.color.red));
            } else {
                _holder.read.setText("已读");
                _holder.read.setTextColor(getContext().getResources().getColor(R.color.text_gray));
            }
        }
        super.onBindViewHolder(holder, position);
    }

    public class MsgViewHolder extends BaseViewHolder {
        public ImageView avatar = $(R.id.msg_icon);
        public TextView name = $(R.id.msg_name);
        public TextView content = $(R.id.msg_content);
        public TextView time = $(R.id.msg_time);
        public TextView read = $(R.id.read);

        public MsgViewHolder(View itemView) {
            super(itemView);
        }
    }
}
