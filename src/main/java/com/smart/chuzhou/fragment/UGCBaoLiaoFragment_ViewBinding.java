/*
 * Binds the four views that UGCBaoLiaoFragment uses, found by id in the inflated layout, and
 * clears them again on unbind. The constructor must run on the UI thread before the fragment
 * touches any bound field; findRequiredViewAsType throws if an id is missing or has another type.
 */
package com.smart.chuzhou.fragment;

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

public class UGCBaoLiaoFragment_ViewBinding implements Unbinder {
    private UGCBaoLiaoFragment target;

    @UiThread
    public UGCBaoLiaoFragment_ViewBinding(UGCBaoLiaoFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);

        target.circle_upload= Utils.findRequiredViewAsType(source, R.id.circle_upload, "field 'circle_upload'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        UGCBaoLiaoFragment target = this.target;
        // A second unbind throws because target is cleared on the first call; each field is then
        // nulled so the fragment keeps no view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
        target.mProgress = null;
        target.mRefreshLayout = null;

        target.circle_upload=null;
    }
}
