/*
 * Binds MyColFragment's view pager, sliding tabs, two image views and a top layout from its layout
 * by id. The more-columns button is also stored in a field, and its clicks are passed to the
 * fragment's onClick through a DebouncingOnClickListener. unbind nulls every bound field and
 * removes that listener, and it can be called only once.
 */
package com.smart.chuzhou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.chuzhou.R;
import com.smart.core.widget.NoScrollViewPager;

public class MyColFragment_ViewBinding implements Unbinder {
  private MyColFragment target;

  /**
   * Keeps the clicked view so that unbind can take its listener off after the target's field has
   * been nulled.
   */
  private View view2131296390;

  @UiThread
  public MyColFragment_ViewBinding(final MyColFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTab'", SlidingTabLayout.class);
    // The lookup and the cast are done separately because the raw view is needed both for the
    // field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.button_more_columns, "field 'button_more_columns' and method 'onClick'");
    target.button_more_columns = Utils.castView(view, R.id.button_more_columns, "field 'button_more_columns'", ImageView.class);
    view2131296390 = view;
    // Every click is passed to target.onClick through DebouncingOnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.home_speech = Utils.findRequiredViewAsType(source, R.id.home_speech, "field 'home_speech'", ImageView.class);
    target.col_top = Utils.findRequiredViewAsType(source, R.id.col_top, "field 'col_top'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyColFragment target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSlidingTab = null;
    target.button_more_columns = null;
    target.home_speech = null;
    target.col_top = null;

    // Removing the listener drops its reference to the fragment.
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
  }
}
