/*
 * Butter Knife binding for LifeInfoActivity. The constructor finds the content frame, back button,
 * comment list and count, and the share, favourite and digg icons, and throws if an id is missing
 * or has the wrong type. Five views get a debouncing click listener that forwards to
 * target.onViewClicked. Those five are also kept in private fields so that unbind can detach their
 * listeners after it nulls the activity's fields.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.smart.core.widget.PowerfulRecyclerView;

/**
 * Binds the views of LifeInfoActivity; the comment, favourite, digg and share buttons all call
 * onViewClicked, which switches on the view id.
 */
public class LifeInfoActivity_ViewBinding implements Unbinder {
  private LifeInfoActivity target;

  /**
   * The comment icon and comment text have no field in the activity, so these private references
   * are the only way unbind can reach them.
   */
  private View viewCommentIcon;

  private View viewComment;

  private View viewFav;

  private View viewDigg;

  private View viewShare;

  @UiThread
  public LifeInfoActivity_ViewBinding(LifeInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LifeInfoActivity_ViewBinding(final LifeInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.iv_back = Utils.findRequiredView(source, R.id.back, "field 'iv_back'");
    // A single lookup serves both the field and the click binding; castView then checks the type
    // of that same view.
    view = Utils.findRequiredView(source, R.id.news_share, "field 'news_share' and method 'onViewClicked'");
    target.news_share = Utils.castView(view, R.id.news_share, "field 'news_share'", ImageView.class);
    viewShare = view;
    // Butter Knife's debouncing listener blocks further clicks on debounced views until a posted
    // task re-enables them, so a quick double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.share_empt = Utils.findRequiredView(source, R.id.share_empt, "field 'share_empt'");
    view = Utils.findRequiredView(source, R.id.news_fav, "field 'news_fav' and method 'onViewClicked'");
    target.news_fav = Utils.castView(view, R.id.news_fav, "field 'news_fav'", ImageView.class);
    viewFav = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_digg, "field 'news_digg' and method 'onViewClicked'");
    target.news_digg = Utils.castView(view, R.id.news_digg, "field 'news_digg'", ImageView.class);
    viewDigg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", PowerfulRecyclerView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    // This view is bound only for its click and is never stored in the activity.
    view = Utils.findRequiredView(source, R.id.fl_comment_icon, "method 'onViewClicked'");
    viewCommentIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeInfoActivity target = this.target;
    // A second unbind finds target already null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContent = null;
    target.iv_back = null;
    target.news_share = null;
    target.share_empt = null;
    target.news_fav = null;
    target.news_digg = null;
    target.mRvComment = null;
    target.mTvCommentCount = null;

    // Removing the listeners drops the anonymous classes that refer back to the activity.
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewFav.setOnClickListener(null);
    viewFav = null;
    viewDigg.setOnClickListener(null);
    viewDigg = null;
    viewCommentIcon.setOnClickListener(null);
    viewCommentIcon = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
  }
}
