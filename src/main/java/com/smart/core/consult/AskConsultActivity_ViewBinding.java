/*
 * Looks up the four views AskConsultActivity marks with @BindView, stores them in its public
 * fields and clears them again on unbind.
 */
package com.smart.core.consult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class AskConsultActivity_ViewBinding implements Unbinder {
  private AskConsultActivity target;

  @UiThread
  public AskConsultActivity_ViewBinding(AskConsultActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskConsultActivity_ViewBinding(AskConsultActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing, and the quoted field name appears in that
    // error message.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.text_send = Utils.findRequiredViewAsType(source, R.id.text_send, "field 'text_send'", TextView.class);
    target.edit_ques = Utils.findRequiredViewAsType(source, R.id.edit_ques, "field 'edit_ques'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskConsultActivity target = this.target;
    // A second unbind call throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.text_send = null;
    target.edit_ques = null;
  }
}
