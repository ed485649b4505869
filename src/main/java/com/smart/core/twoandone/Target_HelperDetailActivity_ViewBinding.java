/*
 * Connects Target_HelperDetailActivity's annotated fields to views found by id under a given root,
 * and routes clicks on the back view to onViewClicked. The constructor fills every field at once
 * and throws if a required view is missing or has the wrong type. unbind reverses this: it nulls
 * each field and removes the click listener.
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

public class Target_HelperDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private Target_HelperDetailActivity target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View view2131296339;

  @UiThread
  public Target_HelperDetailActivity_ViewBinding(Target_HelperDetailActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Target_HelperDetailActivity_ViewBinding(final Target_HelperDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // These ids must match the activity's annotations: title comes from the imported
    // com.smart.photo.R, and the rest from com.smart.chuzhou.R.
    target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
    target.support_icon = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_icon, "field 'support_icon'", ImageView.class);
    target.support_name = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_name, "field 'support_name'", TextView.class);
    target.support_sex = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_sex, "field 'support_sex'", TextView.class);
    target.support_zzmm = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_zzmm, "field 'support_zzmm'", TextView.class);
    target.support_job = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_job, "field 'support_job'", TextView.class);
    target.support_company = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_company, "field 'support_company'", TextView.class);
    target.support_certcode = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_certcode, "field 'support_certcode'", TextView.class);
    target.support_address = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_address, "field 'support_address'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.smart.chuzhou.R.id.support_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.smart.chuzhou.R.id.back, "method 'onViewClicked'");
    view2131296339 = view;
    // DebouncingOnClickListener filters clicks that follow one another too quickly before it calls
    // the handler.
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
    Target_HelperDetailActivity target = this.target;
    // A second unbind is an error rather than a no-op.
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

    // Removing the listener drops its reference to the activity, which it holds through target.
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
  }
}
