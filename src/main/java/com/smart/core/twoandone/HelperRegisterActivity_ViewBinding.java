/*
 * Binds HelperRegisterActivity's layout views to its public fields and routes clicks on the back,
 * head-image and upload views to its onViewClicked. The constructor looks each id up in the source
 * view and casts it to the field's type. unbind nulls every field and listener it set, and may be
 * called only once per binding.
 */
package com.smart.core.twoandone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class HelperRegisterActivity_ViewBinding implements Unbinder {
  private HelperRegisterActivity target;

  /**
   * The three clickable views are kept here so unbind can clear their listeners after the
   * activity's fields are nulled; uploadView has no field of its own in the activity.
   */
  private View backView;

  private View headImageView;

  private View uploadView;

  @UiThread
  public HelperRegisterActivity_ViewBinding(HelperRegisterActivity target) {
    // The window's decor view is the root, so every id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelperRegisterActivity_ViewBinding(final HelperRegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, using the quoted description
    // in its message. All three clickable views share one onViewClicked, which switches on the
    // view id, and the debouncing listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.helper_head_image, "field 'helper_head_image' and method 'onViewClicked'");
    target.helper_head_image = Utils.castView(view, R.id.helper_head_image, "field 'helper_head_image'", ImageView.class);
    headImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rg_1 = Utils.findRequiredViewAsType(source, R.id.rg_1, "field 'rg_1'", RadioGroup.class);
    target.helper_name = Utils.findRequiredViewAsType(source, R.id.helper_name, "field 'helper_name'", EditText.class);
    target.helper_phone = Utils.findRequiredViewAsType(source, R.id.helper_phone, "field 'helper_phone'", EditText.class);
    target.helper_idcode = Utils.findRequiredViewAsType(source, R.id.helper_idcode, "field 'helper_idcode'", EditText.class);
    target.helper_addr = Utils.findRequiredViewAsType(source, R.id.helper_addr, "field 'helper_addr'", EditText.class);
    target.helper_government = Utils.findRequiredViewAsType(source, R.id.helper_government, "field 'helper_government'", EditText.class);
    target.helper_work = Utils.findRequiredViewAsType(source, R.id.helper_work, "field 'helper_work'", EditText.class);
    target.helper_job = Utils.findRequiredViewAsType(source, R.id.helper_job, "field 'helper_job'", EditText.class);
    view = Utils.findRequiredView(source, R.id.helper_uoload, "method 'onViewClicked'");
    uploadView = view;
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
    HelperRegisterActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.helper_head_image = null;
    target.rg_1 = null;
    target.helper_name = null;
    target.helper_phone = null;
    target.helper_idcode = null;
    target.helper_addr = null;
    target.helper_government = null;
    target.helper_work = null;
    target.helper_job = null;

    // Removing the listeners means the views no longer hold the activity through the anonymous
    // listeners.
    backView.setOnClickListener(null);
    backView = null;
    headImageView.setOnClickListener(null);
    headImageView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
