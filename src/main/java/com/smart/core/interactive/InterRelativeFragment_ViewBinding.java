/*
 * Connects InterRelativeFragment's three @BindView fields to views in an inflated layout and later
 * clears them. The constructor finds each view by id and casts it to the field's type. unbind
 * nulls the same fields and must be called at most once.
 */
package com.smart.core.interactive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.CircleProgressView;

public class InterRelativeFragment_ViewBinding implements Unbinder {
  private InterRelativeFragment target;

  @UiThread
  public InterRelativeFragment_ViewBinding(InterRelativeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type; the quoted
    // text identifies the field in that error.
    target.mRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'",
            RecyclerView.class);
    target.mProgress =
        Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'",
            CircleProgressView.class);
    target.mRefreshLayout =
        Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'",
            SwipeRefreshLayout.class);
  }

  @Override @CallSuper public void unbind() {
    InterRelativeFragment target = this.target;
    // Calling unbind twice fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's null checks on mProgress and mRefreshLayout make its progress and
    // refresh calls do nothing.
    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
  }
}
