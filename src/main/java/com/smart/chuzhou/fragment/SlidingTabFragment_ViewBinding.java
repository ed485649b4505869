/*
 * Connects SlidingTabFragment's pager and tab fields to views in the inflated layout, and clears
 * them on unbind.
 */
package com.smart.chuzhou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.NoScrollViewPager;

public class SlidingTabFragment_ViewBinding implements Unbinder {
  private SlidingTabFragment target;

  @UiThread
  public SlidingTabFragment_ViewBinding(SlidingTabFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType raises an error naming the field if the id is missing or has another
    // type, so binding does not leave these fields null.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mTableLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mTableLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlidingTabFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTableLayout = null;
  }
}
