/*
 * Connects ExamInfoFragment's annotated fields and click handler to views in an inflated layout.
 * The constructor finds each required view, assigns it to the fragment and routes start-button
 * clicks to onViewClicked. unbind reverses all of this.
 */
package com.smart.core.QAsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class ExamInfoFragment_ViewBinding implements Unbinder {
  private ExamInfoFragment target;

  private View view2131297003;

  @UiThread
  public ExamInfoFragment_ViewBinding(final ExamInfoFragment target, View source) {
    this.target = target;

    View view;
    target.qa_info_img = Utils.findRequiredViewAsType(source, R.id.qa_info_img, "field 'qa_info_img'", ImageView.class);
    target.qa_info_title = Utils.findRequiredViewAsType(source, R.id.qa_info_title, "field 'qa_info_title'", TextView.class);
    target.qa_info_des = Utils.findRequiredViewAsType(source, R.id.qa_info_des, "field 'qa_info_des'", TextView.class);
    target.qa_info_duration = Utils.findRequiredViewAsType(source, R.id.qa_info_duration, "field 'qa_info_duration'", TextView.class);
    target.qa_info_endtime = Utils.findRequiredViewAsType(source, R.id.qa_info_endtime, "field 'qa_info_endtime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qa_info_start, "method 'onViewClicked'");
    view2131297003 = view;
    // DebouncingOnClickListener filters rapid repeated taps, so a double tap does not start two
    // requests or open two screens.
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
    ExamInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qa_info_img = null;
    target.qa_info_title = null;
    target.qa_info_des = null;
    target.qa_info_duration = null;
    target.qa_info_endtime = null;

    view2131297003.setOnClickListener(null);
    view2131297003 = null;
  }
}
