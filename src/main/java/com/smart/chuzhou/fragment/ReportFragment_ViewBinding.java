/*
 * Connects ReportFragment's input field and its submit view. input_report is looked up by id, and
 * the uoload_report view gets a DebouncingOnClickListener that forwards clicks to onViewClicked.
 * The view is kept in uoloadReportView so that unbind can remove the listener and drop the
 * reference along with the field.
 */
package com.smart.chuzhou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  private View uoloadReportView;

  @UiThread
  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    target.input_report = Utils.findRequiredViewAsType(source, R.id.input_report, "field 'input_report'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.uoload_report, "method 'onViewClicked'");
    uoloadReportView = view;
    // DebouncingOnClickListener drops a click that follows another in quick succession, which
    // limits duplicate submissions from a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input_report = null;

    // Removing the listener stops the view from holding the fragment through the anonymous
    // listener.
    uoloadReportView.setOnClickListener(null);
    uoloadReportView = null;
  }
}
