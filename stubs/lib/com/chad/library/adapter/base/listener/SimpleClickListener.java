// Stand-in for BaseRecyclerViewAdapterHelper 2.x's
// com.chad.library.adapter.base.listener.SimpleClickListener (not served by any registry here): a
// RecyclerView touch listener that turns taps and long presses on the item rows of a
// BaseQuickAdapter into onItemClick/onItemLongClick with the item's position in the list (header,
// empty and footer rows are not reported). No child views are registered for clicks here, so the
// child callbacks are not called.
package com.chad.library.adapter.base.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat mGestureDetector;
    private RecyclerView mRecyclerView;

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mRecyclerView != rv) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetectorCompat(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    int position = itemPosition(child);
                    if (position >= 0) {
                        onItemClick((BaseQuickAdapter) mRecyclerView.getAdapter(), child, position);
                    }
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    int position = itemPosition(child);
                    if (position >= 0) {
                        onItemLongClick((BaseQuickAdapter) mRecyclerView.getAdapter(), child, position);
                    }
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    /** The list position of the item row shown by child, or -1 for no item row. */
    private int itemPosition(View child) {
        if (child == null || !(mRecyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return -1;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(child);
        BaseQuickAdapter adapter = (BaseQuickAdapter) mRecyclerView.getAdapter();
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || adapter.getItemViewType(position) != 0) {
            return -1;
        }
        return position - adapter.getHeaderLayoutCount();
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
