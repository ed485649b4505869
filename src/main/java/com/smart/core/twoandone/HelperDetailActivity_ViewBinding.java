/*
 * Finds the profile views and the target list of a HelperDetailActivity layout by id and stores
 * them in the activity's fields. It sends clicks on add_target and back to the activity's
 * onViewClicked. unbind clears those fields and listeners, and it may be called only once.
 */
package com.smart.core.twoandone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.photo.R;

public class HelperDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind nulls it to detect a repeated call.
   */
  private HelperDetailActivity target;

  /**
   * Kept only so that unbind can detach their click listeners.
   */
  private View viewAddTarget;

  private View viewBack;

  @UiThread
  public HelperDetailActivity_ViewBinding(HelperDetailActivity target) {
    // Searches the entire activity window for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelperDetailActivity_ViewBinding(final HelperDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type raises an exception that names the field here, at
    // bind time.
    target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
    target.support_icon = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_icon, "field 'support_icon'", ImageView.class);
    target.support_name = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_name, "field 'support_name'", TextView.class);
    target.support_sex = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_sex, "field 'support_sex'", TextView.class);
    target.support_zzmm = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_zzmm, "field 'support_zzmm'", TextView.class);
    target.support_job = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_job, "field 'support_job'", TextView.class);
    target.support_company = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_company, "field 'support_company'", TextView.class);
    target.support_certcode = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_certcode, "field 'support_certcode'", TextView.class);
    target.support_address = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_address, "field 'support_address'", TextView.class);
    // The list view is bound as a RecyclerView, which the activity sets up in initRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.smart.chuzhou.R.id.add_target, "method 'onViewClicked'");
    viewAddTarget = view;
    // The debounced listener ignores rapid repeat taps. Both views call the same onViewClicked,
    // which switches on the view id.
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
    HelperDetailActivity target = this.target;
    // A second unbind throws rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleview = null;
    target.support_icon = null;
    target.support_name = null;
    target.support_sex = null;
    target.support_zzmm = null;
    target.support_job = null;
    target.support_company = null;
    target.support_certcode = null;
    target.support_address = null;
    target.mRecyclerView = null;

    // Detaching the listeners drops their captured reference to the activity.
    viewAddTarget.setOnClickListener(null);
    viewAddTarget = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
