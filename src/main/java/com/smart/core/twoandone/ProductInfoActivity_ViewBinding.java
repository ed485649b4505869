/*
 * Binds the views of a ProductInfoActivity layout to the activity's fields, then clears them
 * again. Each constructor fills sixteen fields by id, either from the window's decor view or from
 * a given source view. Every lookup is required: a missing id or a view of the wrong class makes
 * construction fail. unbind nulls the stored target and every bound field, and a second call
 * throws, so it must run exactly once, after binding.
 */
package com.smart.core.twoandone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class ProductInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null marks that the bindings have already been cleared.
   */
  private ProductInfoActivity target;

  @UiThread
  public ProductInfoActivity_ViewBinding(ProductInfoActivity target) {
    // Looks views up in the decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductInfoActivity_ViewBinding(ProductInfoActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    // The title id comes from com.smart.photo.R rather than the app's own R, so that resource
    // class must hold an id present in this layout.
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
    // Bound as a RecyclerView, so the layout element with this id must be a RecyclerView or a
    // subclass.
    target.target_gridviwe = Utils.findRequiredViewAsType(source, R.id.target_gridviwe, "field 'target_gridviwe'", RecyclerView.class);
    target.product_time = Utils.findRequiredViewAsType(source, R.id.product_time, "field 'product_time'", TextView.class);
    target.product_title = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'product_title'", TextView.class);
    target.product_des = Utils.findRequiredViewAsType(source, R.id.product_des, "field 'product_des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductInfoActivity target = this.target;
    // Rejects a second unbind instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is read into a local and this field is cleared first, so the clearing below still
    // works on the captured activity.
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
    target.target_gridviwe = null;
    target.product_time = null;
    target.product_title = null;
    target.product_des = null;
  }
}
