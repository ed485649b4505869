/*
 * Fills the four view fields of LivingVideoFragment from a root view and clears them again. Each
 * field is looked up by id and checked against its type, and a missing view fails the constructor.
 * unbind nulls the fields so the fragment holds no views after its layout is gone.
 */
package com.smart.core.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.CircleProgressView;

public class LivingVideoFragment_ViewBinding implements Unbinder {
    private LivingVideoFragment target;

    @UiThread
    public LivingVideoFragment_ViewBinding(LivingVideoFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.circle_upload = Utils.findRequiredViewAsType(source, R.id.circle_upload, "field 'circle_upload'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LivingVideoFragment target = this.target;
        // target is cleared right after this check, so a second unbind throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mProgress = null;
        target.mRefreshLayout = null;
        target.circle_upload = null;
    }
}
