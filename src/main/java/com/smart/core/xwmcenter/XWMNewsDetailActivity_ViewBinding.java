/*
 * Binds the detail activity's content frame, comment list, back view, comment count and two icon
 * views. Clicks on five views all go to one onViewClicked, which must tell them apart by view id.
 * Each listener is a debouncing listener, so rapid repeat taps do not all reach the activity. The
 * click-only views are kept in fields here only so that unbind can remove their listeners. unbind
 * nulls the activity fields, detaches every listener, and may be called only once.
 */
package com.smart.core.xwmcenter;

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
 * Binds views of XWMNewsDetailActivity and sends five clickable views to one onViewClicked.
 */
public class XWMNewsDetailActivity_ViewBinding implements Unbinder {
  private XWMNewsDetailActivity target;

  private View news_diggView;

  private View news_favView;

  private View fl_comment_iconView;

  private View tv_commentView;

  private View news_shareView;

  @UiThread
  public XWMNewsDetailActivity_ViewBinding(XWMNewsDetailActivity target) {
    // The single-argument form binds against the window's decor view, so every id is looked up
    // across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XWMNewsDetailActivity_ViewBinding(final XWMNewsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", PowerfulRecyclerView.class);
    // iv_back is bound as a plain View, and no click listener is set on it here.
    target.iv_back = Utils.findRequiredView(source, R.id.back, "field 'iv_back'");
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    // For a view that is both a field and a click target, the view is found once, cast into the
    // typed field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.news_digg, "field 'news_digg' and method 'onViewClicked'");
    target.news_digg = Utils.castView(view, R.id.news_digg, "field 'news_digg'", ImageView.class);
    news_diggView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same method with the clicked view.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_fav, "field 'news_fav' and method 'onViewClicked'");
    target.news_fav = Utils.castView(view, R.id.news_fav, "field 'news_fav'", ImageView.class);
    news_favView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The comment icon, comment text and share views have no field on the activity; only their
    // listeners are bound.
    view = Utils.findRequiredView(source, R.id.fl_comment_icon, "method 'onViewClicked'");
    fl_comment_iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
    tv_commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_share, "method 'onViewClicked'");
    news_shareView = view;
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
    XWMNewsDetailActivity target = this.target;
    // Guards against a second unbind after the target has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContent = null;
    target.mRvComment = null;
    target.iv_back = null;
    target.mTvCommentCount = null;
    target.news_digg = null;
    target.news_fav = null;

    // Listeners are cleared before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    news_diggView.setOnClickListener(null);
    news_diggView = null;
    news_favView.setOnClickListener(null);
    news_favView = null;
    fl_comment_iconView.setOnClickListener(null);
    fl_comment_iconView = null;
    tv_commentView.setOnClickListener(null);
    tv_commentView = null;
    news_shareView.setOnClickListener(null);
    news_shareView = null;
  }
}
