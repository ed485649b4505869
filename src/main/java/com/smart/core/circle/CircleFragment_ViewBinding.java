/*
 * Binds CircleFragment's circle_upload view on top of the views bound by
 * RxListFragment_ViewBinding. The constructor runs the parent binding first and then looks the
 * image view up in source. unbind clears this class's reference and field before calling the
 * parent's unbind.
 */
package com.smart.core.circle;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.base.RxListFragment_ViewBinding;

public class CircleFragment_ViewBinding extends RxListFragment_ViewBinding {
  private CircleFragment target;

  @UiThread
  public CircleFragment_ViewBinding(CircleFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks circle_upload or it is not an ImageView, so a layout without it
    // fails at bind time.
    target.circle_upload = Utils.findRequiredViewAsType(source, R.id.circle_upload, "field 'circle_upload'", ImageView.class);
  }

  @Override
  public void unbind() {
    CircleFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circle_upload = null;

    super.unbind();
  }
}
