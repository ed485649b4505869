/*
 * Keeps a context and an optional click listener shared by every row of an adapter. The context
 * comes from the RecyclerView given to the constructor, or later from bindContext. Each bind
 * attaches a click listener to the row that forwards the bound position and holder, so subclasses
 * must call super.onBindViewHolder after binding their data.
 */
package com.smart.core.recyclerviewbase.baseadapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the app's list adapters. Subclasses inflate with the context given to bindContext and
 * call super.onBindViewHolder, which makes the row report taps to the OnItemClickListener with the
 * row's position in this adapter's list.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseViewHolder> {

    private Context context;
    protected RecyclerView mRecyclerView;
    private OnItemClickListener itemClickListener;

    public BaseRecyclerViewAdapter(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        // With a null RecyclerView, or with the no-argument constructor, getContext returns null
        // until bindContext is called.
        if (recyclerView != null) {
            this.context = recyclerView.getContext();
        }
    }

    public BaseRecyclerViewAdapter() {
    }

    public void bindContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // A new click listener replaces the old one on every bind, so a recycled holder reports
        // the position from its latest bind. That position can be stale if rows move without being
        // bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set after binding still gets
                // taps; with none set, taps are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, holder);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BaseViewHolder holder);
    }

    /**
     * A row's holder; {@link #$(int)} finds a view of the row by id.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The cast is unchecked, so a wrong target type fails with ClassCastException at the
         * caller's assignment. An id missing from the row gives null.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T $(@IdRes int id) {
            return (T) itemView.findViewById(id);
        }
    }
}
