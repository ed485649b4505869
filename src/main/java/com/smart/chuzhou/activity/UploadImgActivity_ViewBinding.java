/*
 * Butter Knife binding for UploadImgActivity: the constructor finds each view under the root by id
 * and assigns it to the activity's field, and unbind nulls those fields again. The back field is
 * bound to the exit id as a TextView, and class_layout is kept as a plain View. A missing view, or
 * one of another type than its field, makes the lookup throw while the binding is made.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class UploadImgActivity_ViewBinding implements Unbinder {
  private UploadImgActivity target;

  @UiThread
  public UploadImgActivity_ViewBinding(UploadImgActivity target) {
    // Using the decor view as root means this constructor must run after the activity's layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadImgActivity_ViewBinding(UploadImgActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.exit, "field 'back'", TextView.class);
    target.noScrollgridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview, "field 'noScrollgridview'", RecyclerView.class);
    target.upload = Utils.findRequiredViewAsType(source, R.id.upload, "field 'upload'", TextView.class);
    target.input_circle = Utils.findRequiredViewAsType(source, R.id.input_circle, "field 'input_circle'", EditText.class);
    target.total_length = Utils.findRequiredViewAsType(source, R.id.total_length, "field 'total_length'", TextView.class);
    target.class_layout = Utils.findRequiredView(source, R.id.class_layout, "field 'class_layout'");
    target.recyclerView_class = Utils.findRequiredViewAsType(source, R.id.recyclerView_class, "field 'recyclerView_class'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadImgActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity holds no views from this layout.
    target.back = null;
    target.noScrollgridview = null;
    target.upload = null;
    target.input_circle = null;
    target.total_length = null;
    target.class_layout = null;
    target.recyclerView_class = null;
  }
}
