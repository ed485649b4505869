/*
 * Binds QATypeActivity's back button and title text view, and clears them in unbind(), which
 * throws if it is called a second time.
 */
package com.smart.core.QAsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class QATypeActivity_ViewBinding implements Unbinder {
  private QATypeActivity target;

  @UiThread
  public QATypeActivity_ViewBinding(QATypeActivity target) {
    // For an activity the search root is the window's decor view, so the content view has to be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QATypeActivity_ViewBinding(QATypeActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    // The title id comes from com.smart.photo.R rather than the app's R, so the inflated layout
    // must contain a view with that id.
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QATypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
  }
}
