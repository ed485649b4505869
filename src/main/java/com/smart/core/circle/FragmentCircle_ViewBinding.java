/*
 * Binds FragmentCircle's three view fields. The constructor looks each one up by id in the given
 * root view, casting the pager and tab layout to their types, and unbind nulls them again. unbind
 * may run only once; a second call finds target cleared and throws.
 */
package com.smart.core.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.NoScrollViewPager;

public class FragmentCircle_ViewBinding implements Unbinder {
  private FragmentCircle target;

  @UiThread
  public FragmentCircle_ViewBinding(FragmentCircle target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.colhome_line = Utils.findRequiredView(source, R.id.colhome_line, "field 'colhome_line'");
    target.mTableLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mTableLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCircle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.colhome_line = null;
    target.mTableLayout = null;
  }
}
