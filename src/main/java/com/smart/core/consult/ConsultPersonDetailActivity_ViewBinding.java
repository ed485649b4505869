/*
 * Binds the consultation person-detail screen's views to the public fields of
 * ConsultPersonDetailActivity. A constructor finds each view in a source view, checks its type,
 * and assigns it. unbind later sets all of those fields back to null. The title, time and icon ids
 * come from com.smart.photo.R, and the rest come from com.smart.chuzhou.R, so both resource sets
 * must be in the inflated layout.
 */
package com.smart.core.consult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class ConsultPersonDetailActivity_ViewBinding implements Unbinder {
  private ConsultPersonDetailActivity target;

  @UiThread
  public ConsultPersonDetailActivity_ViewBinding(ConsultPersonDetailActivity target) {
    // With no source given, the lookup root is the window's decor view, so the activity's content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultPersonDetailActivity_ViewBinding(ConsultPersonDetailActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing, and the quoted field name goes into that error
    // message.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.consult_ques = Utils.findRequiredViewAsType(source, R.id.consult_ques, "field 'consult_ques'", TextView.class);
    target.consult_details = Utils.findRequiredViewAsType(source, R.id.consult_details, "field 'consult_details'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.time, "field 'time'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.icon, "field 'icon'", ImageView.class);
    // ll_answer is looked up as a LinearLayout, so the layout must use that type, or a subclass,
    // for this id.
    target.ll_answer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'll_answer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultPersonDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a failure part-way still counts
    // as unbound.
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.consult_ques = null;
    target.consult_details = null;
    target.name = null;
    target.time = null;
    target.icon = null;
    target.ll_answer = null;
  }
}
