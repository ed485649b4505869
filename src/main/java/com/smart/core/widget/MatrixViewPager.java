/*
 * Keeps a paging container from taking over touch moves while an image inside the current page is
 * being dragged. The image view calls startDrag and stopDrag through its moving-listener
 * interface, and these only flip one flag. onInterceptTouchEvent reads that flag on every event,
 * so page swipes resume only after the image calls stopDrag, for example when it reaches an edge.
 * Both touch entry points catch IllegalArgumentException and report the event as not handled.
 */
package com.smart.core.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图的 ViewPager：页内 MatrixImageView 放大拖动时不拦截手势，拖到边缘后恢复翻页。
 */
public class MatrixViewPager extends ViewPager implements MatrixImageView.OnMovingListener {

    /**
     * True between startDrag and stopDrag. While it is set, only ACTION_DOWN reaches the pager's
     * own intercept logic.
     */
    private boolean mChildMoving;

    public MatrixViewPager(Context context) {
        super(context);
    }

    public MatrixViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startDrag() {
        mChildMoving = true;
    }

    @Override
    public void stopDrag() {
        mChildMoving = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 按下事件总要交给 ViewPager 记录起点，之后图片拖动期间不拦截
        if (mChildMoving && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 多指缩放时 ViewPager 可能取不到触点
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Same guard as in onInterceptTouchEvent: a bad pointer during a pinch drops this
            // event instead of crashing.
            return false;
        }
    }
}
