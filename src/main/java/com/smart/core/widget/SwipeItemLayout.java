/*
 * A list row whose first child fills the width and whose remaining children line up to its right
 * as a menu, so that scrolling the row by up to the menu width reveals them. Measuring gives menu
 * children the content's height, and layout places visible children left to right.
 * OnSwipeItemTouchListener on the RecyclerView turns horizontal drags into dragBy calls and
 * decides on release between open and close. Both animate through a shared Scroller, which
 * computeScroll advances. The listener also tracks one open row and closes it when the user
 * touches anywhere else.
 */
package com.smart.core.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 可左滑露出菜单的列表项：第一个子 View 是内容（占满宽度），其余子 View 依次排在右侧作为菜单（如删除）。
 * 由 RecyclerView 上的 OnSwipeItemTouchListener 驱动滑动，同一时间只开一个。
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * Drives the open and close animations; computeScroll reads it on each frame.
     */
    private final Scroller mScroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            // The content is forced to the full width, and its measured height becomes the row
            // height. With no children, the height stays 0.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Menu children take their natural width and exactly the content's height.
            measureChild(menu, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // resolveSize keeps the content height within the parent's limit. For example, 120 under
        // AT_MOST 100 becomes 100.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Child 0 uses the row's width; menu children use their own widths, stacked after it.
            // GONE children are skipped and take up no space.
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + width, height);
            left += width;
        }
    }

    /**
     * 右侧菜单总宽度
     */
    int getMenuWidth() {
        // The total is summed from measured widths, so it is valid only after onMeasure. GONE menu
        // children count as zero.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width += child.getMeasuredWidth();
            }
        }
        return width;
    }

    boolean isOpen() {
        // Any positive scroll counts as open, including a partial drag.
        return getScrollX() > 0;
    }

    void dragBy(int dx) {
        // Clamps the scroll to the range 0 to menu width. For example, with a menu of 200 at
        // scroll 150, a dx of +80 gives 200 and a dx of −200 gives 0.
        int x = Math.max(0, Math.min(getMenuWidth(), getScrollX() + dx));
        scrollTo(x, 0);
    }

    void open() {
        smoothTo(getMenuWidth());
    }

    void close() {
        smoothTo(0);
    }

    private void smoothTo(int x) {
        // Aborting first lets a new target replace an animation that is still running, starting
        // from the current scroll.
        mScroller.abortAnimation();
        // A dx of target minus current scroll means the animation always ends exactly on the
        // target within 200 ms.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's position and schedules the next frame until
        // computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 列表项被回收复用时恢复为收起状态
        mScroller.abortAnimation();
        // Reset before the view detaches, so a row the RecyclerView reuses does not show up with
        // its menu open.
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    /**
     * 加到 RecyclerView 上：横向滑动列表项时拉开/收起它的菜单；按下其他位置时收起已打开的项。
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * The distance a finger must move before a move counts as a drag; it comes from the
         * platform's configuration.
         */
        private final int mTouchSlop;
        /**
         * The row last settled open, which the next touch elsewhere closes.
         */
        private SwipeItemLayout mOpened;
        /**
         * The row found under the current gesture's ACTION_DOWN; it is null when no
         * SwipeItemLayout is under the finger.
         */
        private SwipeItemLayout mTouched;
        private float mDownX;
        private float mDownY;
        private float mLastX;
        private boolean mDragging;
        /**
         * Set when a down event only closed the open row; onTouchEvent then ignores the rest of
         * that gesture.
         */
        private boolean mConsumeGesture;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    mDownX = mLastX = e.getX();
                    mDownY = e.getY();
                    mDragging = false;
                    mConsumeGesture = false;
                    // The item view may be a wrapper, so findSwipeItem searches its subtree for
                    // the swipeable row.
                    mTouched = findSwipeItem(rv.findChildViewUnder(e.getX(), e.getY()));
                    if (mOpened != null && mOpened.isOpen()) {
                        // A touch is on the menu when its x, relative to the row's left edge, is
                        // at or past width minus scroll. For example, with width 1000 and scroll
                        // 200, x from 800 on is the menu.
                        boolean onMenu = mTouched == mOpened
                                && e.getX() - mOpened.getLeft() >= mOpened.getWidth() - mOpened.getScrollX();
                        if (!onMenu) {
                            // 按在别处：先收起已打开的项，本次手势不再传给列表项
                            mOpened.close();
                            mOpened = null;
                            // Returning true steals the gesture, so the tap that closes a row does
                            // not also click items under it.
                            mConsumeGesture = true;
                            return true;
                        }
                    }
                    return false;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (mTouched == null || mTouched.getMenuWidth() == 0) {
                        return false;
                    }
                    float dx = e.getX() - mDownX;
                    float dy = e.getY() - mDownY;
                    // The move counts as a horizontal drag only past the slop and only when it is
                    // more horizontal than vertical, so vertical scrolling still reaches the list.
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mDragging = true;
                        // Resetting mLastX here keeps the first dragBy from jumping by the slop
                        // distance.
                        mLastX = e.getX();
                        // Stops the RecyclerView's parent from intercepting the gesture while the
                        // row is being dragged.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                }
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (mConsumeGesture) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (mDragging && mTouched != null) {
                        // Finger movement and scroll go in opposite directions: moving the finger
                        // left by 30 px gives dx +30, which opens the menu further.
                        mTouched.dragBy((int) (mLastX - e.getX()));
                        mLastX = e.getX();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging && mTouched != null) {
                        // The row snaps open when it was dragged past half the menu. For example,
                        // with a menu of 200, a scroll of 101 opens it and 100 closes it.
                        if (mTouched.getScrollX() > mTouched.getMenuWidth() / 2) {
                            mTouched.open();
                            mOpened = mTouched;
                        } else {
                            mTouched.close();
                            if (mOpened == mTouched) {
                                mOpened = null;
                            }
                        }
                    }
                    // Cleared on every up or cancel, so the next gesture starts undecided.
                    mDragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * Depth-first search that returns the view itself or the first SwipeItemLayout among its
         * descendants, or null when there is none.
         */
        private static SwipeItemLayout findSwipeItem(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout found = findSwipeItem(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
