/*
 * Binds the registration screen's views with ButterKnife. The constructor finds each view by id
 * under a source view and assigns it to the matching field of NormalRegisterActivity. unbind
 * clears those fields again and may be called only once, since the target is dropped on the first
 * call.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class NormalRegisterActivity_ViewBinding implements Unbinder {
  private NormalRegisterActivity target;

  @UiThread
  public NormalRegisterActivity_ViewBinding(NormalRegisterActivity target) {
    // The one-argument form uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NormalRegisterActivity_ViewBinding(NormalRegisterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that error.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.registe_username, "field 'mUserName'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.registe_password, "field 'mPassword'", EditText.class);
    target.mPassword_again = Utils.findRequiredViewAsType(source, R.id.registe_password_again, "field 'mPassword_again'", EditText.class);
    target.registe_now = Utils.findRequiredViewAsType(source, R.id.registe_now, "field 'registe_now'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // back is bound as a plain View, so no type check is made.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalRegisterActivity target = this.target;
    // A second unbind throws, because the target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mPassword = null;
    target.mPassword_again = null;
    target.registe_now = null;
    target.title = null;
    target.back = null;
  }
}
