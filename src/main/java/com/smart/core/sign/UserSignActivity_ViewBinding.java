/*
 * Binds UserSignActivity's four annotated fields to the views with matching ids, found under the
 * window's decor view or under a given root. unbind clears those fields and may be called only
 * once per binding.
 */
package com.smart.core.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class UserSignActivity_ViewBinding implements Unbinder {
  private UserSignActivity target;

  @UiThread
  public UserSignActivity_ViewBinding(UserSignActivity target) {
    // The decor view holds the whole window, so every id in the activity layout is found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSignActivity_ViewBinding(UserSignActivity target, View source) {
    this.target = target;

    // The required lookups throw when the id is missing or the view has the wrong type, and name
    // the field in the message.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.sign_credit = Utils.findRequiredViewAsType(source, R.id.sign_credit, "field 'sign_credit'", TextView.class);
    target.sign_now = Utils.findRequiredViewAsType(source, R.id.sign_now, "field 'sign_now'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSignActivity target = this.target;
    // Clearing target makes a second unbind throw instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.sign_credit = null;
    target.sign_now = null;
  }
}
