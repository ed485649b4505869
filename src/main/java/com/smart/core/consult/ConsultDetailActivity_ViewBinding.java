/*
 * Fills the back, title, question and answer fields of ConsultDetailActivity from its view tree
 * and sets them to null again on unbind.
 */
package com.smart.core.consult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class ConsultDetailActivity_ViewBinding implements Unbinder {
  private ConsultDetailActivity target;

  @UiThread
  public ConsultDetailActivity_ViewBinding(ConsultDetailActivity target) {
    // The decor view is the root searched, so the content view must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultDetailActivity_ViewBinding(ConsultDetailActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    // Both text views are type-checked as TextView, and a missing id or wrong type throws with the
    // quoted field name in the message.
    target.consult_ques = Utils.findRequiredViewAsType(source, R.id.consult_ques, "field 'consult_ques'", TextView.class);
    target.consult_details = Utils.findRequiredViewAsType(source, R.id.consult_details, "field 'consult_details'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultDetailActivity target = this.target;
    // Throws on a second unbind, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.consult_ques = null;
    target.consult_details = null;
  }
}
