/*
 * Looks up the three TextViews of InfoFragment's about layout by id and assigns them to its
 * fields, where finishCreateView then attaches click handlers; unbind sets them back to null.
 */
package com.smart.chuzhou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  @UiThread
  public InfoFragment_ViewBinding(InfoFragment target, View source) {
    this.target = target;

    target.about_version = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'about_version'", TextView.class);
    target.about_appname = Utils.findRequiredViewAsType(source, R.id.about_appname, "field 'about_appname'", TextView.class);
    target.about_null = Utils.findRequiredViewAsType(source, R.id.about_null, "field 'about_null'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFragment target = this.target;
    // Unbinding twice throws, because the first call cleared the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.about_version = null;
    target.about_appname = null;
    target.about_null = null;
  }
}
