/*
 * Binds SupplyActivity's annotated fields to the views with matching ids in a source view, and
 * sends clicks on back and live_share to its onViewClicked through debouncing listeners. The
 * one-argument constructor uses the window's decor view as the source. unbind clears the fields
 * and both click listeners, and can be called only once.
 */
package com.smart.core.saleandsupply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.CircleProgressView;

public class SupplyActivity_ViewBinding implements Unbinder {
  private SupplyActivity target;

  /**
   * The clicked views are kept here so unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View backViewRef;
  private View uploadViewRef;

  @UiThread
  public SupplyActivity_ViewBinding(SupplyActivity target) {
    // Uses the whole window, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupplyActivity_ViewBinding(final SupplyActivity target, View source) {
    this.target = target;

    View view;
    target.mLeftRvRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_left_rv, "field 'mLeftRvRecyclerView'", RecyclerView.class);
    target.mRightRvRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_right_rv, "field 'mRightRvRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = view;
    backViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.live_share, "field 'upload' and method 'onViewClicked'");
    // The view is looked up once as a plain View for the listener, then cast to ImageView for the
    // upload field.
    target.upload = Utils.castView(view, R.id.live_share, "field 'upload'", ImageView.class);
    uploadViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplyActivity target = this.target;
    // The target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftRvRecyclerView = null;
    target.mRightRvRecyclerView = null;
    target.back = null;
    target.titleview = null;
    target.upload = null;
    target.mProgress = null;
    target.mRefreshLayout = null;

    // Removing the listeners stops the views from calling onViewClicked on an activity that has
    // been unbound.
    backViewRef.setOnClickListener(null);
    backViewRef = null;
    uploadViewRef.setOnClickListener(null);
    uploadViewRef = null;
  }
}
