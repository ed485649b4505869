/*
 * Wires an UploadAllActivity's view fields to views found by id under a source view, and clears
 * them again in unbind. The one-argument constructor uses the activity window's decor view as the
 * source. Each lookup goes through ButterKnife's Utils, which throws if the id is not found or the
 * view is not of the requested class.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class UploadAllActivity_ViewBinding implements Unbinder {
  private UploadAllActivity target;

  @UiThread
  public UploadAllActivity_ViewBinding(UploadAllActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadAllActivity_ViewBinding(UploadAllActivity target, View source) {
    this.target = target;

    // back is looked up as a plain View, so no class check is made for it; every other field is
    // cast to the class passed as the last argument.
    target.back = Utils.findRequiredView(source, R.id.exit, "field 'back'");
    target.noScrollgridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview, "field 'noScrollgridview'", RecyclerView.class);
    target.upload_baoliao = Utils.findRequiredViewAsType(source, R.id.upload_baoliao, "field 'upload_baoliao'", ImageView.class);
    target.choose_video = Utils.findRequiredViewAsType(source, R.id.choose_video, "field 'choose_video'", ImageView.class);
    target.mShowContent = Utils.findRequiredViewAsType(source, R.id.baoliao_content, "field 'mShowContent'", FrameLayout.class);
    target.input_circle = Utils.findRequiredViewAsType(source, R.id.input_circle, "field 'input_circle'", EditText.class);
    target.total_length = Utils.findRequiredViewAsType(source, R.id.total_length, "field 'total_length'", TextView.class);
    target.my_upload = Utils.findRequiredViewAsType(source, R.id.my_upload, "field 'my_upload'", TextView.class);
    target.input_title = Utils.findRequiredViewAsType(source, R.id.input_title, "field 'input_title'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadAllActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call reaches this
    // check and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.noScrollgridview = null;
    target.upload_baoliao = null;
    target.choose_video = null;
    target.mShowContent = null;
    target.input_circle = null;
    target.total_length = null;
    target.my_upload = null;
    target.input_title = null;
  }
}
