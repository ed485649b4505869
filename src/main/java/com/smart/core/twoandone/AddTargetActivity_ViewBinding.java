/*
 * Binds the views of the AddTargetActivity layout to its fields and wires three clickable views to
 * its onViewClicked method. The constructor looks up each view by id in a source view and assigns
 * it to the activity. It keeps the clickable views so that unbind can later detach their listeners
 * and null every bound field. Construction must come before unbind, and unbind may run only once.
 */
package com.smart.core.twoandone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class AddTargetActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value here means the bindings have already been released.
   */
  private AddTargetActivity target;

  private View headImageView;

  private View backView;

  private View uploadView;

  @UiThread
  public AddTargetActivity_ViewBinding(AddTargetActivity target) {
    // Uses the window's decor view as the lookup root, so every id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTargetActivity_ViewBinding(final AddTargetActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_addtarget, "field 'recyclerView'", RecyclerView.class);
    // The head image is both a bound field and a click target. It is looked up once as a plain
    // View and then cast. findRequiredView throws if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.helper_head_image, "field 'helper_head_image' and method 'onViewClicked'");
    target.helper_head_image = Utils.castView(view, R.id.helper_head_image, "field 'helper_head_image'", ImageView.class);
    headImageView = view;
    // The debouncing listener drops a repeat click that arrives before the previous click's reset
    // has been posted, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.helper_name = Utils.findRequiredViewAsType(source, R.id.helper_name, "field 'helper_name'", EditText.class);
    target.helper_phone = Utils.findRequiredViewAsType(source, R.id.helper_phone, "field 'helper_phone'", EditText.class);
    target.helper_idcode = Utils.findRequiredViewAsType(source, R.id.helper_idcode, "field 'helper_idcode'", EditText.class);
    target.helper_addr = Utils.findRequiredViewAsType(source, R.id.helper_addr, "field 'helper_addr'", EditText.class);
    target.helper_des = Utils.findRequiredViewAsType(source, R.id.helper_des, "field 'helper_des'", EditText.class);
    view = Utils.findRequiredView(source, R.id.helper_uoload, "method 'onViewClicked'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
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
    AddTargetActivity target = this.target;
    // Nulling target before clearing the fields makes a second unbind call fail here instead of
    // touching fields that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.helper_head_image = null;
    target.helper_name = null;
    target.helper_phone = null;
    target.helper_idcode = null;
    target.helper_addr = null;
    target.helper_des = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous classes that capture the activity.
    headImageView.setOnClickListener(null);
    headImageView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
