/*
 * Looks up each view the activity marks with @BindView inside a root view and stores it in the
 * matching public field; unbind later nulls all of them. The one-argument constructor uses the
 * activity's decor view as the root, so the content view must already be set. Each lookup throws
 * if the id is missing or the view has the wrong type, and the message names the field.
 */
package com.smart.core.numberingdirectory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.CircleProgressView;

public class NumberingDirectoryActivity_ViewBinding implements Unbinder {
  private NumberingDirectoryActivity target;

  @UiThread
  public NumberingDirectoryActivity_ViewBinding(NumberingDirectoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NumberingDirectoryActivity_ViewBinding(NumberingDirectoryActivity target,
      View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    // This id comes from the com.smart.photo R class, not the app's own R.
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.mainTopimg = Utils.findRequiredViewAsType(source, R.id.main_topimg, "field 'mainTopimg'", ImageView.class);
    target.liveShare = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'liveShare'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NumberingDirectoryActivity target = this.target;
    // A second unbind throws, because target has already been cleared; each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.mainTopimg = null;
    target.liveShare = null;
    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
  }
}
