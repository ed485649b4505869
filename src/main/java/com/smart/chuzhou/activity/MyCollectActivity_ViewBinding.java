/*
 * Binds four views of a MyCollectActivity by id into its fields and clears them again on unbind.
 * The constructor looks up each view under the given root view and casts it to the field's type.
 * Butter Knife's required lookups fail if a view is missing. unbind first takes the target and
 * nulls the reference, so a second call throws instead of clearing twice.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.smart.chuzhou.R;
import com.smart.core.widget.NoScrollViewPager;

public class MyCollectActivity_ViewBinding implements Unbinder {
  private MyCollectActivity target;

  @UiThread
  public MyCollectActivity_ViewBinding(MyCollectActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectActivity_ViewBinding(MyCollectActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTab'", CommonTabLayout.class);
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.collect_edit = Utils.findRequiredViewAsType(source, R.id.collect_edit, "field 'collect_edit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference before the fields is what makes a repeated unbind hit the check above.
    this.target = null;

    target.mViewPager = null;
    target.mSlidingTab = null;
    target.back = null;
    target.collect_edit = null;
  }
}
