/*
 * Connects FansInfoFragment to its inflated layout: the constructor looks up each bound view by
 * id, assigns it to the fragment's field, and routes clicks on the four header buttons to
 * onViewClicked. unbind reverses this by nulling those fields and detaching the click listeners,
 * and it may run only once per binding.
 */
package com.smart.chuzhou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.chuzhou.R;
import com.smart.core.widget.NoScrollViewPager;

public class FansInfoFragment_ViewBinding implements Unbinder {
  private FansInfoFragment target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners after the fragment
   * fields are already cleared.
   */
  private View publishCareView;
  private View publishMsgView;
  private View publishFanView;
  private View publishTotalView;

  @UiThread
  public FansInfoFragment_ViewBinding(final FansInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // each listed view must exist in fansinfo_layout.
    target.publish_icon = Utils.findRequiredViewAsType(source, R.id.publish_icon, "field 'publish_icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.publish_care, "field 'publish_care' and method 'onViewClicked'");
    target.publish_care = Utils.castView(view, R.id.publish_care, "field 'publish_care'", Button.class);
    publishCareView = view;
    // DebouncingOnClickListener drops repeat clicks delivered in quick succession, so one tap does
    // not start two follow or message requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_msg, "field 'publish_msg' and method 'onViewClicked'");
    target.publish_msg = Utils.castView(view, R.id.publish_msg, "field 'publish_msg'", Button.class);
    publishMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_fan, "field 'publish_fans' and method 'onViewClicked'");
    target.publish_fans = Utils.castView(view, R.id.publish_fan, "field 'publish_fans'", Button.class);
    publishFanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_total, "field 'publish_total' and method 'onViewClicked'");
    target.publish_total = Utils.castView(view, R.id.publish_total, "field 'publish_total'", Button.class);
    publishTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.publish_name = Utils.findRequiredViewAsType(source, R.id.publish_name, "field 'publish_name'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.colhome_line = Utils.findRequiredView(source, R.id.colhome_line, "field 'colhome_line'");
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTab'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansInfoFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publish_icon = null;
    target.publish_care = null;
    target.publish_msg = null;
    target.publish_fans = null;
    target.publish_total = null;
    target.publish_name = null;
    target.mViewPager = null;
    target.colhome_line = null;
    target.mSlidingTab = null;

    // Detaching listeners stops the buttons from holding a reference to the fragment after
    // unbinding.
    publishCareView.setOnClickListener(null);
    publishCareView = null;
    publishMsgView.setOnClickListener(null);
    publishMsgView = null;
    publishFanView.setOnClickListener(null);
    publishFanView = null;
    publishTotalView.setOnClickListener(null);
    publishTotalView = null;
  }
}
