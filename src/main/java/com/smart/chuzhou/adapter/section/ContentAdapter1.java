/*
 * Shows a list of strings, one per row from item_search_word, and reports taps to an optional
 * listener with the row's position.
 */
package com.smart.chuzhou.adapter.section;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.chuzhou.R;

import java.util.List;

/**
 * Grid of words in the search panel (the recommended words); a tap reports the word's position.
 */
public class ContentAdapter1 extends RecyclerView.Adapter<ContentAdapter1.Holder> {
    private final Context mContext;
    private final List<String> mList;
    private OnItemClickListener mItemClickListener;

    public ContentAdapter1(Context context, List<String> list) {
        this.mContext = context;
        // The list is kept by reference, so later changes show once the host notifies the adapter;
        // it must not be null, since getItemCount reads its size.
        this.mList = list;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_search_word, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.content.setText(mList.get(position));
        // The listener is set on every bind, replacing the one left by the row that held this
        // holder before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so it follows rows that moved after
                    // binding; it can be RecyclerView.NO_POSITION (-1) while a change is still
                    // pending.
                    mItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView content;

        Holder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.search_word);
        }
    }
}
