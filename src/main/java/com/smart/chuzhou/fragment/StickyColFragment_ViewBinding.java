/*
 * Connects StickyColFragment's five annotated view fields to the matching ids in the inflated
 * layout, and clears them on unbind. Each required lookup throws if its view is missing or has the
 * wrong type, so the layout must contain all five ids.
 */
package com.smart.chuzhou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.chuzhou.R;
import com.smart.core.widget.NoScrollViewPager;

import general.smart.uicompotent.banner.BannerView;
import general.smart.uicompotent.bannergird.BannerGirdView;

public class StickyColFragment_ViewBinding implements Unbinder {
  private StickyColFragment target;

  @UiThread
  public StickyColFragment_ViewBinding(StickyColFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.colhome_line = Utils.findRequiredView(source, R.id.colhome_line, "field 'colhome_line'");
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTab'", SlidingTabLayout.class);
    target.centerbannerView = Utils.findRequiredViewAsType(source, R.id.news_center, "field 'centerbannerView'", BannerGirdView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.news_head_banner, "field 'bannerView'", BannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickyColFragment target = this.target;
    // A second unbind call throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this binding no longer
    // holds the fragment.
    this.target = null;

    target.mViewPager = null;
    target.colhome_line = null;
    target.mSlidingTab = null;
    target.centerbannerView = null;
    target.bannerView = null;
  }
}
