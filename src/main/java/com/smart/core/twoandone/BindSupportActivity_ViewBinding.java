/*
 * Binds the BindSupportActivity layout to its public view fields and routes clicks on the back and
 * bind views to onViewClicked. The back view is both a field and a click target, while bind is
 * only a click target. Both are kept here so unbind can detach them. unbind nulls all twelve
 * fields and may be called only once.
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

import com.smart.chuzhou.R;

public class BindSupportActivity_ViewBinding implements Unbinder {
  private BindSupportActivity target;

  private View backView;

  private View bindView;

  @UiThread
  public BindSupportActivity_ViewBinding(BindSupportActivity target) {
    // The decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindSupportActivity_ViewBinding(final BindSupportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title id is resolved through com.smart.photo.R rather than the app's R class.
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.support_icon = Utils.findRequiredViewAsType(source, R.id.support_icon, "field 'support_icon'", ImageView.class);
    target.target_icon = Utils.findRequiredViewAsType(source, R.id.target_icon, "field 'target_icon'", ImageView.class);
    target.support_name = Utils.findRequiredViewAsType(source, R.id.support_name, "field 'support_name'", TextView.class);
    target.target_name = Utils.findRequiredViewAsType(source, R.id.target_name, "field 'target_name'", TextView.class);
    target.support_phone = Utils.findRequiredViewAsType(source, R.id.support_phone, "field 'support_phone'", TextView.class);
    target.target_phone = Utils.findRequiredViewAsType(source, R.id.target_phone, "field 'target_phone'", TextView.class);
    target.support_certcode = Utils.findRequiredViewAsType(source, R.id.support_certcode, "field 'support_certcode'", TextView.class);
    target.target_certcode = Utils.findRequiredViewAsType(source, R.id.target_certcode, "field 'target_certcode'", TextView.class);
    target.support_address = Utils.findRequiredViewAsType(source, R.id.support_address, "field 'support_address'", TextView.class);
    target.target_address = Utils.findRequiredViewAsType(source, R.id.target_address, "field 'target_address'", TextView.class);
    // bind has no field, so only the local view reference is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.bind, "method 'onViewClicked'");
    bindView = view;
    // Debounced like back, so a very rapid second tap does not start a second bind request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindSupportActivity target = this.target;
    // A null target means unbind already ran, so a second call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.support_icon = null;
    target.target_icon = null;
    target.support_name = null;
    target.target_name = null;
    target.support_phone = null;
    target.target_phone = null;
    target.support_certcode = null;
    target.target_certcode = null;
    target.support_address = null;
    target.target_address = null;

    // Clearing the listeners drops the anonymous classes that capture the activity.
    backView.setOnClickListener(null);
    backView = null;
    bindView.setOnClickListener(null);
    bindView = null;
  }
}
