/*
 * Connects the fragment's view fields to views found by id in the inflated layout and routes
 * refresh-button clicks to onViewClicked; unbind undoes all of it and may run only once.
 */
package com.smart.chuzhou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.CircleProgressView;

public class DateNewsFragment_ViewBinding implements Unbinder {
  private DateNewsFragment target;

  private View topRefreshView;

  @UiThread
  public DateNewsFragment_ViewBinding(final DateNewsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all of these views.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.top_date = Utils.findRequiredViewAsType(source, R.id.top_date, "field 'top_date'", TextView.class);
    target.top_month = Utils.findRequiredViewAsType(source, R.id.top_month, "field 'top_month'", TextView.class);
    target.top_day = Utils.findRequiredViewAsType(source, R.id.top_day, "field 'top_day'", TextView.class);
    topRefreshView = Utils.findRequiredView(source, R.id.top_refresh, "method 'onViewClicked'");
    // The debouncing listener ignores further clicks until the first has been handled, so one tap
    // starts one reload.
    topRefreshView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DateNewsFragment target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, which is why
    // hideProgressBar, showProgressBar and finishLoadData check mProgress and mRefreshLayout for
    // null.
    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
    target.top_date = null;
    target.top_month = null;
    target.top_day = null;

    topRefreshView.setOnClickListener(null);
    topRefreshView = null;
  }
}
