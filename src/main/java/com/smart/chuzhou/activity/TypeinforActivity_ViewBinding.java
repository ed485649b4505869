/*
 * Binds TypeinforActivity's four toolbar view fields by id and clears them again through
 * ButterKnife's Unbinder interface. The one-argument constructor searches the activity window's
 * decor view.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class TypeinforActivity_ViewBinding implements Unbinder {
  private TypeinforActivity target;

  @UiThread
  public TypeinforActivity_ViewBinding(TypeinforActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TypeinforActivity_ViewBinding(TypeinforActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
    target.live_share = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'live_share'", ImageView.class);
    target.my_turn = Utils.findRequiredViewAsType(source, R.id.my_turn, "field 'my_turn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeinforActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released once the activity is torn down.
    target.back = null;
    target.titleview = null;
    target.live_share = null;
    target.my_turn = null;
  }
}
