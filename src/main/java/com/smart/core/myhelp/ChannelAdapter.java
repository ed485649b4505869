/*
 * RecyclerView adapter for a list of category chips, each showing its name, with at most one chip
 * highlighted. selected holds the highlighted position, or -1 for none, and notifychange moves it
 * and redraws every row.
 */
package com.smart.core.myhelp;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.ProblemClassList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * Category chips of the help upload form; notifychange(position) marks the tapped chip as the
 * chosen one.
 */
public class ChannelAdapter<T extends ProblemClassList.ProblemClass> extends BaseRecyclerViewAdapter {

    private List<T> _list;
    private int selected = -1;

    public ChannelAdapter(RecyclerView recyclerView, List<T> list) {
        super(recyclerView);
        this._list = list;
    }

    public void notifychange(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no chips instead of failing.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ChannelAdapter.ChannelViewHolder) {
            ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
            viewHolder.name.setText(_list.get(position).getName());
            // The highlighted chip gets the filled background and white text. Every other chip is
            // reset to the bordered style, which a recycled row needs because it may still carry
            // the highlight.
            if (position == selected) {
                viewHolder.name.setBackgroundResource(R.drawable.toast_bg);
                viewHolder.name.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                viewHolder.name.setBackgroundResource(R.drawable.border_cancer_care);
                viewHolder.name.setTextColor(getContext().getResources().getColor(R.color.text_dark));
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is bound here so that getContext works in onBindViewHolder when reading
        // colours.
        bindContext(parent.getContext());
        return new ChannelViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.channel_item_layout, parent, false));
    }

    public class ChannelViewHolder extends BaseViewHolder {
        /**
         * Field initializers run after super(itemView) returns, so this lookup can use the item
         * view.
         */
        public TextView name = $(R.id.channel_name);

        public ChannelViewHolder(View itemView) {
            super(itemView);
        }
    }
}
