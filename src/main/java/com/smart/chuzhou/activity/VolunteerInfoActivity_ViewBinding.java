/*
 * Binds the twenty-two view fields of VolunteerInfoActivity to views in its layout and clears them
 * again; no listeners are attached here. The constructor must run before the activity reads any of
 * these fields, and unbind releases them exactly once.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class VolunteerInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind treats a null value as the
   * already-cleared marker.
   */
  private VolunteerInfoActivity target;

  @UiThread
  public VolunteerInfoActivity_ViewBinding(VolunteerInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VolunteerInfoActivity_ViewBinding(VolunteerInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from the tree or the view
    // is not of the given class. Binding therefore stops at the first absent view, and the fields
    // after it stay unset.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mainTopimg = Utils.findRequiredViewAsType(source, R.id.main_topimg, "field 'mainTopimg'", ImageView.class);
    target.liveShare = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'liveShare'", ImageView.class);
    // Labels (tv...) and their row containers (volunteer...) are bound in pairs. The activity sets
    // text on the labels and click listeners on two of the rows.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.volunteerName = Utils.findRequiredViewAsType(source, R.id.volunteer_name, "field 'volunteerName'", LinearLayout.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.volunteerSex = Utils.findRequiredViewAsType(source, R.id.volunteer_sex, "field 'volunteerSex'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.volunteerType = Utils.findRequiredViewAsType(source, R.id.volunteer_type, "field 'volunteerType'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.volunteerAddress = Utils.findRequiredViewAsType(source, R.id.volunteer_address, "field 'volunteerAddress'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.volunteerPhone = Utils.findRequiredViewAsType(source, R.id.volunteer_phone, "field 'volunteerPhone'", LinearLayout.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tvEducation'", TextView.class);
    target.volunteerEducation = Utils.findRequiredViewAsType(source, R.id.volunteer_education, "field 'volunteerEducation'", LinearLayout.class);
    target.tvZzmm = Utils.findRequiredViewAsType(source, R.id.tv_zzmm, "field 'tvZzmm'", TextView.class);
    target.volunteerZzmm = Utils.findRequiredViewAsType(source, R.id.volunteer_zzmm, "field 'volunteerZzmm'", LinearLayout.class);
    target.tvCyqk = Utils.findRequiredViewAsType(source, R.id.tv_cyqk, "field 'tvCyqk'", TextView.class);
    target.volunteerCyqk = Utils.findRequiredViewAsType(source, R.id.volunteer_cyqk, "field 'volunteerCyqk'", LinearLayout.class);
    target.tvOrganizationname = Utils.findRequiredViewAsType(source, R.id.tv_organizationname, "field 'tvOrganizationname'", TextView.class);
    target.volunteerOrganizationname = Utils.findRequiredViewAsType(source, R.id.volunteer_organizationname, "field 'volunteerOrganizationname'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VolunteerInfoActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views. Since no listeners were
    // bound here, nothing else needs clearing.
    target.back = null;
    target.title = null;
    target.mainTopimg = null;
    target.liveShare = null;
    target.tvName = null;
    target.volunteerName = null;
    target.tvSex = null;
    target.volunteerSex = null;
    target.tvType = null;
    target.volunteerType = null;
    target.tvAddress = null;
    target.volunteerAddress = null;
    target.tvPhone = null;
    target.volunteerPhone = null;
    target.tvEducation = null;
    target.volunteerEducation = null;
    target.tvZzmm = null;
    target.volunteerZzmm = null;
    target.tvCyqk = null;
    target.volunteerCyqk = null;
    target.tvOrganizationname = null;
    target.volunteerOrganizationname = null;
  }
}
