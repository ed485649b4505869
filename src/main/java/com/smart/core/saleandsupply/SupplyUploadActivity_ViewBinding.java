/*
 * Butter Knife view binding for SupplyUploadActivity: it fills three MaterialSpinner fields, a
 * RecyclerView, several EditText fields, an ImageView and a TextView from the source view. Clicks
 * on four views are routed to onViewClicked. Two of the clicked views, supply_defaultimg and
 * supply_address, are also fields, so each is found once and then cast; supply_upload and back are
 * click targets only. unbind nulls every field and listener and throws if called twice.
 */
package com.smart.core.saleandsupply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.smart.chuzhou.R;

public class SupplyUploadActivity_ViewBinding implements Unbinder {
  private SupplyUploadActivity target;

  /**
   * These four view fields keep the click targets, in order supply_defaultimg, supply_address,
   * supply_upload and back, so unbind can detach their listeners.
   */
  private View view2131297255;

  private View view2131297251;

  private View view2131297270;

  private View view2131296339;

  @UiThread
  public SupplyUploadActivity_ViewBinding(SupplyUploadActivity target) {
    // Without an explicit source, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupplyUploadActivity_ViewBinding(final SupplyUploadActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view is not of the
    // stated type.
    target.supply_class = Utils.findRequiredViewAsType(source, R.id.supply_class, "field 'supply_class'", MaterialSpinner.class);
    target.supply_size = Utils.findRequiredViewAsType(source, R.id.supply_size, "field 'supply_size'", MaterialSpinner.class);
    target.supply_quality = Utils.findRequiredViewAsType(source, R.id.supply_quality, "field 'supply_quality'", MaterialSpinner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_supply, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView followed by castView binds one view both as a field and as a click target;
    // the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.supply_defaultimg, "field 'supply_defaultimg' and method 'onViewClicked'");
    target.supply_defaultimg = Utils.castView(view, R.id.supply_defaultimg, "field 'supply_defaultimg'", ImageView.class);
    view2131297255 = view;
    // Every click listener here is debounced and calls the same onViewClicked, which tells the
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.supply_name = Utils.findRequiredViewAsType(source, R.id.supply_name, "field 'supply_name'", EditText.class);
    target.supply_count = Utils.findRequiredViewAsType(source, R.id.supply_count, "field 'supply_count'", EditText.class);
    target.supply_people = Utils.findRequiredViewAsType(source, R.id.supply_people, "field 'supply_people'", EditText.class);
    target.supply_phone = Utils.findRequiredViewAsType(source, R.id.supply_phone, "field 'supply_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.supply_address, "field 'supply_address' and method 'onViewClicked'");
    target.supply_address = Utils.castView(view, R.id.supply_address, "field 'supply_address'", TextView.class);
    view2131297251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.supply_des = Utils.findRequiredViewAsType(source, R.id.supply_des, "field 'supply_des'", EditText.class);
    // The upload and back buttons are only click targets, so no activity field receives them.
    view = Utils.findRequiredView(source, R.id.supply_upload, "method 'onViewClicked'");
    view2131297270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131296339 = view;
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
    SupplyUploadActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.supply_class = null;
    target.supply_size = null;
    target.supply_quality = null;
    target.recyclerView = null;
    target.supply_defaultimg = null;
    target.supply_name = null;
    target.supply_count = null;
    target.supply_people = null;
    target.supply_phone = null;
    target.supply_address = null;
    target.supply_des = null;

    // Listeners are removed before the references are dropped, so the detached views no longer
    // call into the activity.
    view2131297255.setOnClickListener(null);
    view2131297255 = null;
    view2131297251.setOnClickListener(null);
    view2131297251 = null;
    view2131297270.setOnClickListener(null);
    view2131297270 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
  }
}
