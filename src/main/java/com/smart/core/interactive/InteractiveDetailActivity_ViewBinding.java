/*
 * Binds the activity's six view fields to views found under a root view and clears them again. The
 * one-argument constructor uses the window's decor view as that root, and unbind nulls each field
 * and drops the target.
 */
package com.smart.core.interactive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.smart.chuzhou.R;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

public class InteractiveDetailActivity_ViewBinding implements Unbinder {
  private InteractiveDetailActivity target;

  @UiThread
  public InteractiveDetailActivity_ViewBinding(InteractiveDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InteractiveDetailActivity_ViewBinding(InteractiveDetailActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredView methods throw when the id is absent from the layout, so
    // every binding here is required; the AsType variants also cast the view to the given class.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mPlayerView'", IJKPlayerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_title = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'iv_title'", TextView.class);
    target.top_view = Utils.findRequiredView(source, R.id.top_view, "field 'top_view'");
    target.status_view = Utils.findRequiredView(source, R.id.status_view, "field 'status_view'");
    target.mhsv = Utils.findRequiredViewAsType(source, R.id.live_mhsv, "field 'mhsv'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractiveDetailActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.iv_back = null;
    target.iv_title = null;
    target.top_view = null;
    target.status_view = null;
    target.mhsv = null;
  }
}
