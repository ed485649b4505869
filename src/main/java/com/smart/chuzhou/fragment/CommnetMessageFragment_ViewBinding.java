/*
 * Looks up the four views of CommnetMessageFragment by id in the inflated layout and stores them
 * in its fields; unbind sets them back to null and can run only once.
 */
package com.smart.chuzhou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.CircleProgressView;

public class CommnetMessageFragment_ViewBinding implements Unbinder {
  private CommnetMessageFragment target;

  @UiThread
  public CommnetMessageFragment_ViewBinding(CommnetMessageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // field name is used in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // Bound as a plain View, so no type check applies.
    target.check_rl = Utils.findRequiredView(source, R.id.check_rl, "field 'check_rl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommnetMessageFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
    target.check_rl = null;
  }
}
