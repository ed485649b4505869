/*
 * Binds five views of ReplyDialogFragment by id into its fields and sets them back to null in
 * unbind: a content frame, a PowerfulRecyclerView, two ImageViews and a TextView. Construction
 * must come before any use of those fields. The target reference is cleared on the first unbind,
 * so a second call throws IllegalStateException.
 */
package com.smart.chuzhou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.PowerfulRecyclerView;

public class ReplyDialogFragment_ViewBinding implements Unbinder {
  private ReplyDialogFragment target;

  @UiThread
  public ReplyDialogFragment_ViewBinding(ReplyDialogFragment target, View source) {
    this.target = target;

    // mFlContent is looked up by the id rv_content and cast to FrameLayout. The lookup fails if
    // that id holds a view of another type.
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mFlContent'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_reply, "field 'mRecyclerView'", PowerfulRecyclerView.class);
    target.icon_close = Utils.findRequiredViewAsType(source, R.id.icon_close, "field 'icon_close'", ImageView.class);
    target.reply_digg = Utils.findRequiredViewAsType(source, R.id.reply_digg, "field 'reply_digg'", ImageView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyDialogFragment target = this.target;
    // Guards against a double unbind, which would otherwise null the fields of an already released
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContent = null;
    target.mRecyclerView = null;
    target.icon_close = null;
    target.reply_digg = null;
    target.tv_comment = null;
  }
}
