/*
 * Finds the activity's back button, title text and share icon in a root view, assigns them to its
 * fields, and sets those fields back to null on unbind.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class XWMTypeActivity_ViewBinding implements Unbinder {
  private XWMTypeActivity target;

  @UiThread
  public XWMTypeActivity_ViewBinding(XWMTypeActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XWMTypeActivity_ViewBinding(XWMTypeActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.live_share = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'live_share'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XWMTypeActivity target = this.target;
    // A second unbind call fails here instead of nulling the fields again unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.live_share = null;
  }
}
