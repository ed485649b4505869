/*
 * Binds the login screen's views to fields of UserLoginActivity and clears them again. The
 * constructor looks up each required view by id in the source view and stores it in the activity's
 * field, and the typed lookups cast it to TextView, EditText, ImageView or CheckBox. unbind()
 * later sets every one of those fields to null. The binding holds the activity in target from
 * construction until unbind, and unbind may run only once.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class UserLoginActivity_ViewBinding implements Unbinder {
  private UserLoginActivity target;

  @UiThread
  public UserLoginActivity_ViewBinding(UserLoginActivity target) {
    // With no source given, views are searched from the window's decor view, so the activity's
    // content must already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserLoginActivity_ViewBinding(UserLoginActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.login = Utils.findRequiredView(source, R.id.login, "field 'login'");
    target.find_password = Utils.findRequiredViewAsType(source, R.id.find_password, "field 'find_password'", TextView.class);
    target.registe = Utils.findRequiredView(source, R.id.registe, "field 'registe'");
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'mUserName'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mPassword'", EditText.class);
    target.menu_qq = Utils.findRequiredViewAsType(source, R.id.menu_qq, "field 'menu_qq'", ImageView.class);
    target.menu_weixin = Utils.findRequiredViewAsType(source, R.id.menu_weixin, "field 'menu_weixin'", ImageView.class);
    target.menu_xinlang = Utils.findRequiredViewAsType(source, R.id.menu_xinlang, "field 'menu_xinlang'", ImageView.class);
    target.remember_password = Utils.findRequiredViewAsType(source, R.id.remember_password, "field 'remember_password'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLoginActivity target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.login = null;
    target.find_password = null;
    target.registe = null;
    target.mUserName = null;
    target.mPassword = null;
    target.menu_qq = null;
    target.menu_weixin = null;
    target.menu_xinlang = null;
    target.remember_password = null;
  }
}
