/*
 * Looks up the three views that RadioListFragment marks with @BindView in the inflated layout and
 * assigns them to its public fields, then clears them again in unbind. The constructor must run
 * before the fragment touches those fields. unbind works once: a second call finds target null and
 * throws.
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

public class RadioListFragment_ViewBinding implements Unbinder {
  private RadioListFragment target;

  @UiThread
  public RadioListFragment_ViewBinding(RadioListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or holds another view type, and names the
    // field in its message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls are what RadioListFragment's null checks on mRefreshLayout and mProgress guard
    // against.
    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
  }
}
