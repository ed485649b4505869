/*
 * Connects the comment fragment's fields and click handler to the inflated layout, and releases
 * them again. The constructor looks up the RecyclerView, progress view and refresh layout by id,
 * throwing if one is missing or has the wrong type, and forwards clicks on the comment_write view
 * to onViewClicked. unbind nulls those fields and detaches the listener.
 */
package com.smart.core.interactive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.CircleProgressView;

public class InterCommentFragment_ViewBinding implements Unbinder {
  private InterCommentFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View view2131296457;

  @UiThread
  public InterCommentFragment_ViewBinding(final InterCommentFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.comment_write, "method 'onViewClicked'");
    view2131296457 = view;
    // The debouncing wrapper filters rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InterCommentFragment target = this.target;
    // A second unbind call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;

    view2131296457.setOnClickListener(null);
    view2131296457 = null;

  }
}
