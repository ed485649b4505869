/*
 * Fills CircleReplyFragment's list, refresh layout and progress view, plus its comment bar,
 * comment input and send button, from source by id; unbind sets all of them back to null. The
 * bindings are valid from construction until the single allowed unbind, and a missing view fails
 * construction, naming the quoted field.
 */
package com.smart.chuzhou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.CircleProgressView;

public class CircleReplyFragment_ViewBinding implements Unbinder {
  private CircleReplyFragment target;

  @UiThread
  public CircleReplyFragment_ViewBinding(CircleReplyFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    // comment_bar is bound as a plain View with no type check, while the other fields are cast to
    // their declared classes.
    target.comment_bar = Utils.findRequiredView(source, R.id.comment_bar, "field 'comment_bar'");
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_edittext, "field 'commentContent'", EditText.class);
    target.comment_send = Utils.findRequiredViewAsType(source, R.id.comment_send, "field 'comment_send'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleReplyFragment target = this.target;
    // Repeating unbind throws because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mProgress = null;
    target.comment_bar = null;
    target.commentContent = null;
    target.comment_send = null;
  }
}
