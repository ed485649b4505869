/*
 * A RecyclerView that is ready to lay out items right after construction, because it falls back to
 * a vertical list layout.
 */
package com.smart.core.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 默认带纵向 LinearLayoutManager 的 RecyclerView（调用方可再设置自己的 LayoutManager）。
 */
public class PowerfulRecyclerView extends RecyclerView {

    public PowerfulRecyclerView(Context context) {
        this(context, null);
    }

    public PowerfulRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerfulRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Keeps a LayoutManager that the superclass constructor already set from XML attributes.
        // Otherwise it installs a vertical LinearLayoutManager; a caller may replace it later.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
