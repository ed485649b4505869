/*
 * Binds MyConsultActivity's back button, title, list, progress view and refresh layout into its
 * public fields, and clears them again in unbind. The title id comes from com.smart.photo.R, while
 * the others come from com.smart.chuzhou.R.
 */
package com.smart.core.consult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.CircleProgressView;

public class MyConsultActivity_ViewBinding implements Unbinder {
  private MyConsultActivity target;

  @UiThread
  public MyConsultActivity_ViewBinding(MyConsultActivity target) {
    // The decor view is the search root, so setContentView must have run before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyConsultActivity_ViewBinding(MyConsultActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing, and the quoted field name appears in the error. A
    // type mismatch also throws.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyConsultActivity target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.mRecyclerView = null;
    target.mProgress = null;
    // After this, finishLoadData and hideProgressBar skip their null-checked views, but other
    // fields are used without checks.
    target.mRefreshLayout = null;
  }
}
