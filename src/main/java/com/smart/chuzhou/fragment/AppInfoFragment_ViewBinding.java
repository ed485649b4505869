/*
 * Binds AppInfoFragment's two version and name TextViews from the layout by id, failing when
 * either is missing or has the wrong type, and nulls them again on unbind.
 */
package com.smart.chuzhou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class AppInfoFragment_ViewBinding implements Unbinder {
  private AppInfoFragment target;

  @UiThread
  public AppInfoFragment_ViewBinding(AppInfoFragment target, View source) {
    this.target = target;

    target.about_version = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'about_version'", TextView.class);
    target.about_appname = Utils.findRequiredViewAsType(source, R.id.about_appname, "field 'about_appname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppInfoFragment target = this.target;
    // After the first unbind, target is null, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.about_version = null;
    target.about_appname = null;
  }
}
