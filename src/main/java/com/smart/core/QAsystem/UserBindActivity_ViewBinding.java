/*
 * Binds UserBindActivity's spinner and two text fields from a view tree, and routes clicks on the
 * submit and back views to onViewClicked through debouncing listeners. The one-argument
 * constructor uses the activity's decor view as the source. unbind clears the fields and detaches
 * both listeners; it works once, and a second call throws IllegalStateException.
 */
package com.smart.core.QAsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.smart.chuzhou.R;

public class UserBindActivity_ViewBinding implements Unbinder {
  private UserBindActivity target;

  private View submitView;
  private View backView;
  @UiThread
  public UserBindActivity_ViewBinding(UserBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }
  @UiThread
  public UserBindActivity_ViewBinding(final UserBindActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has the wrong type. The
    // quoted text names the field in that error.
    target.qa_bind_company = Utils.findRequiredViewAsType(source, R.id.qa_bind_company, "field 'qa_bind_company'", MaterialSpinner.class);
    target.qa_bind_phone = Utils.findRequiredViewAsType(source, R.id.qa_bind_phone, "field 'qa_bind_phone'", EditText.class);
    target.qa_bind_name = Utils.findRequiredViewAsType(source, R.id.qa_bind_name, "field 'qa_bind_name'", EditText.class);

    View viewsubmit = Utils.findRequiredView(source, R.id.qa_bind_submit, "method 'onViewClicked'");
    submitView = viewsubmit;
    // DebouncingOnClickListener drops rapid repeated clicks, so one burst of taps starts at most
    // one onViewClicked call.
    viewsubmit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    View viewback = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = viewback;
    viewback.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }
  @Override
  @CallSuper
  public void unbind() {
    UserBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind hit the check above.
    this.target = null;
    target.qa_bind_company = null;
    target.qa_bind_phone = null;
    target.qa_bind_name = null;
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
