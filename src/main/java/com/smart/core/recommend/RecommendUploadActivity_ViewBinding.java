/*
 * Links RecommendUploadActivity's fields and its onViewClicked handler to views found under a root
 * view. The one-argument constructor uses the window's decor view as that root. Each view is
 * required, so a missing id fails at bind time. unbind clears the fields and listeners and may be
 * called only once.
 */
package com.smart.core.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.photo.R;

public class RecommendUploadActivity_ViewBinding implements Unbinder {
  private RecommendUploadActivity target;

  private View view2131296339;

  private View view2131297415;

  @UiThread
  public RecommendUploadActivity_ViewBinding(RecommendUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendUploadActivity_ViewBinding(final RecommendUploadActivity target, View source) {
    this.target = target;

    View view;
    target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
    target.recommend_text = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.recommend_text, "field 'recommend_text'", EditText.class);
    view = Utils.findRequiredView(source, com.smart.chuzhou.R.id.back, "method 'onViewClicked'");
    view2131296339 = view;
    // The debouncing listener filters rapid repeat taps before calling onViewClicked, so a quick
    // double tap cannot submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.smart.chuzhou.R.id.upload, "method 'onViewClicked'");
    view2131297415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendUploadActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleview = null;
    target.recommend_text = null;

    // Removing the listeners drops their hold on the activity, so the activity is not kept alive
    // through its views.
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131297415.setOnClickListener(null);
    view2131297415 = null;
  }
}
