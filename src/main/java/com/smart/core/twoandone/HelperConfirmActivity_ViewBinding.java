/*
 * Finds the views of a HelperConfirmActivity layout by id, stores them in the activity's fields,
 * and sends clicks on the confirm, cancel and back views to the activity's onViewClicked. The
 * constructor does every lookup and listener setup at once. unbind undoes that work by nulling
 * each field it set and detaching the three listeners, and it can run only once per instance.
 */
package com.smart.core.twoandone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.photo.R;

public class HelperConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this instance fills. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private HelperConfirmActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners later.
   */
  private View viewConfirmOk;

  private View viewConfirmCancel;

  private View viewBack;

  @UiThread
  public HelperConfirmActivity_ViewBinding(HelperConfirmActivity target) {
    // Binds against the window's decor view, so ids are searched across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelperConfirmActivity_ViewBinding(final HelperConfirmActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception that quotes this description when the id is
    // absent or the view has the wrong type, so a layout change shows up at bind time rather than
    // as a later null.
    target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
    target.support_icon = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_icon, "field 'support_icon'", ImageView.class);
    target.support_name = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_name, "field 'support_name'", TextView.class);
    target.support_phone = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_phone, "field 'support_phone'", TextView.class);
    target.support_address = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_address, "field 'support_address'", TextView.class);
    target.support_certcode = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_certcode, "field 'support_certcode'", TextView.class);
    target.tv_number_list_icon = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.tv_number_list_icon, "field 'tv_number_list_icon'", ImageView.class);
    target.cms_nouser = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.cms_nouser, "field 'cms_nouser'", TextView.class);
    // cms_userinfo and cms_action are bound as plain View with no type check.
    target.cms_userinfo = Utils.findRequiredView(source, com.smart.chuzhou.R.id.cms_userinfo, "field 'cms_userinfo'");
    target.cms_action = Utils.findRequiredView(source, com.smart.chuzhou.R.id.cms_action, "field 'cms_action'");
    target.tv_number_list_name = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.tv_number_list_name, "field 'tv_number_list_name'", TextView.class);
    target.tv_number_list_time = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.tv_number_list_time, "field 'tv_number_list_time'", TextView.class);
    view = Utils.findRequiredView(source, com.smart.chuzhou.R.id.confirm_ok, "method 'onViewClicked'");
    viewConfirmOk = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three views share one handler, so onViewClicked must tell them apart by v's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.smart.chuzhou.R.id.confirm_cancel, "method 'onViewClicked'");
    viewConfirmCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.smart.chuzhou.R.id.back, "method 'onViewClicked'");
    viewBack = view;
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
    HelperConfirmActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not use these fields until it binds again.
    target.titleview = null;
    target.support_icon = null;
    target.support_name = null;
    target.support_phone = null;
    target.support_address = null;
    target.support_certcode = null;
    target.tv_number_list_icon = null;
    target.cms_nouser = null;
    target.cms_userinfo = null;
    target.cms_action = null;
    target.tv_number_list_name = null;
    target.tv_number_list_time = null;

    // Removing the listeners drops the anonymous listeners, which capture target, from the views.
    viewConfirmOk.setOnClickListener(null);
    viewConfirmOk = null;
    viewConfirmCancel.setOnClickListener(null);
    viewConfirmCancel = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
