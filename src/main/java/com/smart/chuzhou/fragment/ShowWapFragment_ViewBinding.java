/*
 * Assigns ShowWapFragment's container ViewGroup and ProgressBar by id from the inflated layout and
 * sets both to null in unbind. The web view itself is not bound here; ShowWapFragment creates it
 * and adds it to mViewParent. A second unbind throws because target is cleared first.
 */
package com.smart.chuzhou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class ShowWapFragment_ViewBinding implements Unbinder {
  private ShowWapFragment target;

  @UiThread
  public ShowWapFragment_ViewBinding(ShowWapFragment target, View source) {
    this.target = target;

    // newsplayer_webview must be a ViewGroup, since the fragment adds its web view to it as a
    // child.
    target.mViewParent = Utils.findRequiredViewAsType(source, R.id.newsplayer_webview, "field 'mViewParent'", ViewGroup.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.wap_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowWapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewParent = null;
    target.mProgressBar = null;
  }
}
