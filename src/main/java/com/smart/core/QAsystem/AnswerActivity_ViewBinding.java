/*
 * Binds the views of an AnswerActivity to its fields and routes clicks on three buttons to the
 * activity's onViewClicked, under the ButterKnife Unbinder contract. The one-argument constructor
 * searches the window's decor view. The two-argument constructor resolves each view with
 * ButterKnife's required-view helpers, which throw if an ID is missing or has the wrong type.
 * unbind reverses the binding: it clears every bound field, detaches the three click listeners and
 * drops the reference to the activity. It may be called only once.
 */
package com.smart.core.QAsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.VoiceView;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

public class AnswerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards means the bindings are already cleared.
   */
  private AnswerActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View checkOkView;
  private View checkCancelView;
  private View qaQuestionSubmitView;

  @UiThread
  public AnswerActivity_ViewBinding(AnswerActivity target) {
    // Using the decor view as the root lets the lookups reach every view in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerActivity_ViewBinding(final AnswerActivity target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    // This ID comes from the com.smart.photo resource class rather than the app's own, and must
    // still exist in the bound layout.
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.title_view = Utils.findRequiredView(source, R.id.title_view, "field 'title_view'");
    target.status_linear_view = Utils.findRequiredView(source, R.id.status_linear_view, "field 'status_linear_view'");
    target.qa_question_type = Utils.findRequiredViewAsType(source, R.id.qa_question_type, "field 'qa_question_type'", ImageView.class);
    target.qa_question_number = Utils.findRequiredViewAsType(source, R.id.qa_question_number, "field 'qa_question_number'", TextView.class);
    target.qa_question_time = Utils.findRequiredViewAsType(source, R.id.qa_question_time, "field 'qa_question_time'", TextView.class);
    target.qa_question_img = Utils.findRequiredViewAsType(source, R.id.qa_question_img, "field 'qa_question_img'", ImageView.class);
    target.qa_question_voice = Utils.findRequiredViewAsType(source, R.id.qa_question_voice, "field 'qa_question_voice'", VoiceView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.qa_question_video, "field 'mPlayerView'", IJKPlayerView.class);
    target.qa_question_title = Utils.findRequiredViewAsType(source, R.id.qa_question_title, "field 'qa_question_title'", TextView.class);
    target.qa_question_recyclerView = Utils.findRequiredViewAsType(source, R.id.qa_question_recyclerView, "field 'qa_question_recyclerView'", RecyclerView.class);
    target.qa_question_tools = Utils.findRequiredView(source, R.id.qa_question_tools, "field 'qa_question_tools'");
    // The description names both the field and the method, so a missing view reports both in its
    // error.
    view = Utils.findRequiredView(source, R.id.check_ok, "field 'check_ok' and method 'onViewClicked'");
    // castView checks that the view found is a Button before the field is assigned.
    target.check_ok = Utils.castView(view, R.id.check_ok, "field 'check_ok'", Button.class);
    checkOkView = view;
    // The debouncing listener ignores repeat clicks until the first has been handled, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three views share onViewClicked; the activity receives the clicked view and must
        // tell them apart.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_cancel, "field 'check_cancel' and method 'onViewClicked'");
    target.check_cancel = Utils.castView(view, R.id.check_cancel, "field 'check_cancel'", Button.class);
    checkCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.qa_question_submit, "field 'qa_question_submit' and method 'onViewClicked'");
    target.qa_question_submit = Utils.castView(view, R.id.qa_question_submit, "field 'qa_question_submit'", TextView.class);
    qaQuestionSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.qa_scrollView = Utils.findRequiredViewAsType(source, R.id.qa_scrollView, "field 'qa_scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the fields of the activity are reset, so the binding no longer
    // refers to the activity.
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.title_view = null;
    target.status_linear_view = null;
    target.qa_question_type = null;
    target.qa_question_number = null;
    target.qa_question_time = null;
    target.qa_question_img = null;
    target.qa_question_voice = null;
    target.mPlayerView = null;
    target.qa_question_title = null;
    target.qa_question_recyclerView = null;
    target.qa_question_tools = null;
    target.check_ok = null;
    target.check_cancel = null;
    target.qa_question_submit = null;
    target.qa_scrollView = null;

    // Removing the listeners lets go of the anonymous listeners that capture the activity, so the
    // views no longer keep it reachable.
    checkOkView.setOnClickListener(null);
    checkOkView = null;
    checkCancelView.setOnClickListener(null);
    checkCancelView = null;
    qaQuestionSubmitView.setOnClickListener(null);
    qaQuestionSubmitView = null;
  }
}
