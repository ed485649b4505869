/*
 * Binds TargetInfoActivity's back view and title TextView by id, with the title id taken from the
 * com.smart.photo R class. The one-argument constructor uses the activity window's decor view as
 * the root. unbind sets both fields to null and throws IllegalStateException if the binding was
 * already cleared.
 */
package com.smart.core.twoandone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class TargetInfoActivity_ViewBinding implements Unbinder {
  private TargetInfoActivity target;

  @UiThread
  public TargetInfoActivity_ViewBinding(TargetInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TargetInfoActivity_ViewBinding(TargetInfoActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
  }
}
