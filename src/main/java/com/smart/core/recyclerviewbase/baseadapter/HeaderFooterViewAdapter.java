/*
 * Combines three ranges into one list: headers take positions 0 to h-1, the wrapped adapter's rows
 * follow, and footers come last. Header and footer view types are offsets from two reserved
 * negative bases. onCreateViewHolder decodes these back into the stored views, and every other
 * call goes to the wrapped adapter with the header count subtracted. An observer on the wrapped
 * adapter shifts its change notices by the same header count, so partial updates land on the right
 * rows.
 */
package com.smart.core.recyclerviewbase.baseadapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and shows header views above its rows and footer views (such as the
 * "load more" row) below them. The wrapped adapter sees its own positions; headers and footers
 * span the full width of a grid.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class HeaderFooterViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // A header's type is MIN_VALUE plus its index, so the wrapped adapter's own view types must
    // stay clear of this range.
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    // Footer types start 100000 above the header base, so the two ranges stay apart while there
    // are fewer than 100000 headers.
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 100000;

    private final RecyclerView.Adapter mAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    public HeaderFooterViewAdapter(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
        // Registered once for the wrapper's whole life. Every update of the inner adapter passes
        // through here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner positions are moved past the headers: with 2 headers, an inner change at 0
                // becomes a change at 2.
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full change instead of being translated.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        // Adding a view that is already present does nothing and causes no refresh.
        if (!mHeaderViews.contains(view)) {
            mHeaderViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (!mFooterViews.contains(view)) {
            mFooterViews.add(view);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the footer views (the "load more" row once the last page is in).
     */
    public void removeFootView() {
        // Every footer is cleared at once. When there are none, no refresh is sent.
        if (!mFooterViews.isEmpty()) {
            mFooterViews.clear();
            notifyDataSetChanged();
        }
    }

    public List<View> getHeaderViews() {
        return mHeaderViews;
    }

    public List<View> getFooterViews() {
        return mFooterViews;
    }

    private boolean isHeader(int position) {
        return position < mHeaderViews.size();
    }

    private boolean isFooter(int position) {
        // With 1 header and 5 rows, positions 1 to 5 are rows and positions 6 and up are footers.
        return position >= mHeaderViews.size() + mAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Each header gets its own type, so each has its own holder: the header at 1 has type
            // MIN_VALUE + 1.
            return TYPE_HEADER + position;
        }
        if (isFooter(position)) {
            // Type from the index among footers: with 2 headers and 10 rows, position 12 gives
            // TYPE_FOOTER + 0.
            return TYPE_FOOTER + position - mHeaderViews.size() - mAdapter.getItemCount();
        }
        return mAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public long getItemId(int position) {
        if (isHeader(position) || isFooter(position)) {
            // Headers and footers have no stable id.
            return RecyclerView.NO_ID;
        }
        return mAdapter.getItemId(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View fixed = null;
        // The type is decoded against the current list sizes. A type past the current number of
        // headers or footers falls through to the wrapped adapter.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
            fixed = mHeaderViews.get(viewType - TYPE_HEADER);
        } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
            fixed = mFooterViews.get(viewType - TYPE_FOOTER);
        }
        if (fixed != null) {
            // A view can have only one parent, so a fixed view created again is first taken off
            // its old parent. Otherwise adding it to the list would throw.
            if (fixed.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            // In a staggered grid the fixed view gets full-span params so it crosses every column.
            // Other layout managers keep the view's own params, and grid spans are set in
            // onAttachedToRecyclerView.
            if (parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                fixed.setLayoutParams(lp);
            }
            // An anonymous holder whose enclosing class is this adapter. The window and recycle
            // callbacks use that to tell fixed rows from inner rows.
            return new RecyclerView.ViewHolder(fixed) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views carry their own content. Only inner rows are bound, at the position shifted
        // back by the header count.
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        mAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // The lookup already in place serves the inner rows at their inner positions.
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position) || isFooter(position)) {
                        // Headers and footers take the whole row, for example 3 spans in a
                        // 3-column grid.
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position - mHeaderViews.size());
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only holders the wrapped adapter created are passed on to it. The anonymous fixed-view
        // holders stay here.
        if (holder.getClass().getEnclosingClass() != HeaderFooterViewAdapter.class) {
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getClass().getEnclosingClass() != HeaderFooterViewAdapter.class) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.getClass().getEnclosingClass() != HeaderFooterViewAdapter.class) {
            mAdapter.onViewRecycled(holder);
        }
    }
}
