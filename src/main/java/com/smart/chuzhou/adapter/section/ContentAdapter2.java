/*
 * Shows at most displayCount strings of the list, each with a delete mark that appears only while
 * showDelete is set. Row taps and delete-mark taps go to separate optional listeners, each with
 * the row's position at tap time. Both setters only store their value, so the caller has to notify
 * the adapter for the rows to change.
 */
package com.smart.chuzhou.adapter.section;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.chuzhou.R;

import java.util.List;

/**
 * Grid of the search history: shows the first displayCount words; in delete mode each word has a
 * delete mark that reports its position.
 */
public class ContentAdapter2 extends RecyclerView.Adapter<ContentAdapter2.Holder> {
    private final Context mContext;
    private final List<String> mList;
    /**
     * Starts at 0, so no rows show until setDisplayCount is called.
     */
    private int displayCount;
    private boolean showDelete;
    private OnItemClickListener mItemClickListener;
    private OnItemDeleteListener mItemDeleteListener;

    public ContentAdapter2(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setItemDeleteListener(OnItemDeleteListener listener) {
        this.mItemDeleteListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.content.setText(mList.get(position));
        holder.delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemDeleteListener != null) {
                    // The position is looked up when tapped, so it points at the right string even
                    // after earlier rows were removed and notified; it is -1 while an update is
                    // pending.
                    mItemDeleteListener.onItemDelete(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the rows at the limit: with displayCount 6, a list of 10 shows 6 and a list of 4
        // shows all 4.
        return Math.min(displayCount, mList.size());
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView content;
        final ImageView delete;

        Holder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.search_word);
            // Both views are looked up once per holder and reused on every bind.
            delete = (ImageView) itemView.findViewById(R.id.search_word_delete);
        }
    }
}
