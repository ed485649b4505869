/*
 * Shows a list of strings in a RecyclerView, one row per string, each in the number text view of
 * number_list_item.
 */
package com.smart.core.twoandone;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class NumberListAdapter extends BaseRecyclerViewAdapter {

    /**
     * Kept by reference; a null list is allowed and shows as empty.
     */
    private List<String> _list;

    public NumberListAdapter(RecyclerView recyclerView, List<String> list) {
        super(recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing when size is read.
        if (_list == null)
            return 0;
        else
            return _list.size();
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Position indexes _list directly, since this adapter adds no extra rows.
        if (holder instanceof TextItemViewHolder) {
            ((TextItemViewHolder) holder).numberText.setText(_list.get(position));
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context so getContext works here and in the holder.
        bindContext(parent.getContext());
        return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.number_list_item, parent, false));
    }

    public class TextItemViewHolder extends BaseViewHolder {

        public TextView numberText;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            numberText = (TextView) $(R.id.tv_number_list_num);
        }
    }
}
