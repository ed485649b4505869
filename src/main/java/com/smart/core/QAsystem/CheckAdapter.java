/*
 * An adapter for a question's answer options. Each CheckItem shows as "index. title", with a
 * selected or normal border and text color. notifychange gives single choice: it selects only the
 * clicked position and clears all others. notifychangemore gives multiple choice by toggling one
 * position. Both redraw the whole list. Binding depends on the context that onCreateViewHolder
 * stores through bindContext.
 */
package com.smart.core.QAsystem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class CheckAdapter extends BaseRecyclerViewAdapter {
    /**
     * Held by reference; the selection methods change these CheckItem objects directly.
     */
    private List<CheckItem> mListStr;
    public CheckAdapter(RecyclerView recyclerView, List<CheckItem> list) {
        super(recyclerView);
        mListStr = list;
    }

    @Override
    public int getItemCount() {
        if(mListStr==null){
            return 0;
        }
        return mListStr.size();

    }

    /**
     * Example: with four options and clickposition 2, only item 2 ends up selected; a position
     * outside the list clears every item.
     */
    public void notifychange(int clickposition){
        for (int i = 0; i < mListStr.size(); i++) {
            CheckItem item=mListStr.get(i);
            if(i==clickposition){
                item.setSelected(true);
            }else
            {
                item.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips one item and leaves the rest unchanged; clickposition must be a valid index or get
     * throws.
     */
    public void notifychangemore(int clickposition){
        if (mListStr.get(clickposition).isSelected()) {
            mListStr.get(clickposition).setSelected(false);
        } else {
            mListStr.get(clickposition).setSelected(true);
        }
        notifyDataSetChanged();
    }



    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        if(baseViewHolder instanceof ChannelViewHolder){
            ChannelViewHolder holder = (ChannelViewHolder) baseViewHolder;
            // An index of "A" and a title of "Yes" show as "A. Yes".
            holder.title.setText(mListStr.get(position).getIndex()+". "+mListStr.get(position).getTitle());
            // Selection state lives only in CheckItem, so every rebind restores the right border
            // and color for recycled rows.
            if (mListStr.get(position).isSelected()) {
                holder.rootView.setBackgroundResource(R.drawable.qa_border_select);
                holder.title.setTextColor(getContext().getResources().getColor(R.color.QA_blue));
            } else {
                holder.rootView.setBackgroundResource(R.drawable.qa_border_normal);
                holder.title.setTextColor(getContext().getResources().getColor(R.color.QA_text_gray));
            }
        }

        super.onBindViewHolder(baseViewHolder, position);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context=viewGroup.getContext();
        bindContext(context);
        return new ChannelViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_check, viewGroup, false));
    }

    public class ChannelViewHolder extends BaseViewHolder{
        public TextView title;
        /**
         * The whole item view, whose background shows the selection state.
         */
        public View rootView;
        public ChannelViewHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            title=$(R.id.qa_check_item);

        }
    }
}
