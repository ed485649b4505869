/*
 * A GridView that takes the height of all its rows instead of scrolling, so it can sit inside a
 * scrolling parent or a list item.
 */
package com.smart.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行、自身不滚动的 GridView，用于列表项或滚动布局之中。
 */
public class SmartGridView extends GridView {

    public SmartGridView(Context context) {
        super(context);
    }

    public SmartGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's 30-bit size
        // field. AT_MOST with that size makes GridView measure every row, and the width spec
        // passes through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
