/*
 * Finds the views of MuseumActivity's layout by id and stores them in its public fields, then sets
 * those fields back to null in unbind. The one-argument constructor searches from the window's
 * decor view. Each lookup throws an exception naming the field when the id is missing or the view
 * has another type.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class MuseumActivity_ViewBinding implements Unbinder {
  private MuseumActivity target;

  @UiThread
  public MuseumActivity_ViewBinding(MuseumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MuseumActivity_ViewBinding(MuseumActivity target, View source) {
    this.target = target;

    // back is bound as a plain View, so a view of any type under that id fits.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'share'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.wap_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mViewParent = Utils.findRequiredViewAsType(source, R.id.newsplayer_webview, "field 'mViewParent'", ViewGroup.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.btnBack1, "field 'mBack'", ImageView.class);
    target.mForward = Utils.findRequiredViewAsType(source, R.id.btnForward1, "field 'mForward'", ImageView.class);
    target.mBtnrefresh = Utils.findRequiredViewAsType(source, R.id.btnrefresh, "field 'mBtnrefresh'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MuseumActivity target = this.target;
    // A second unbind throws; target is cleared first, so the fields are reset once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.share = null;
    target.mProgressBar = null;
    target.mViewParent = null;
    target.mBack = null;
    target.mForward = null;
    target.mBtnrefresh = null;
  }

}
