/*
 * Connects the video detail activity to its layout by assigning the content frame, comment list,
 * back icon, player and comment counter fields. It also routes clicks on the like, favourite,
 * comment icon, comment text and share views to the activity's single onViewClicked method. Each
 * clickable view is kept in a field of this binder so that unbind can detach its listener. unbind
 * then drops every reference and may be called only once.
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

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

public class XWMVodDetailActivity_ViewBinding implements Unbinder {
  private XWMVodDetailActivity target;

  /**
   * Held so that unbind can remove the listener; the activity also receives this same view as
   * news_digg.
   */
  private View news_diggView;

  private View news_favView;

  private View fl_comment_iconView;

  private View tv_commentView;

  private View news_shareView;

  @UiThread
  public XWMVodDetailActivity_ViewBinding(XWMVodDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XWMVodDetailActivity_ViewBinding(final XWMVodDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", PowerfulRecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mPlayerView'", IJKPlayerView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    // If the id is missing from the layout, this description appears in the exception message,
    // naming both the field and the method that needed the view.
    view = Utils.findRequiredView(source, R.id.news_digg, "field 'news_digg' and method 'onViewClicked'");
    target.news_digg = Utils.castView(view, R.id.news_digg, "field 'news_digg'", ImageView.class);
    news_diggView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely. Every listener
    // here calls the same onViewClicked, so the activity must tell the sources apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // This view and the next two have no field on the activity, so only the View fields stored in
    // this binder keep a reference to them.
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
    XWMVodDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContent = null;
    target.mRvComment = null;
    target.iv_back = null;
    target.mPlayerView = null;
    target.mTvCommentCount = null;
    target.news_digg = null;
    target.news_fav = null;

    // Listeners are cleared before the references are dropped, so a view that is still held
    // elsewhere no longer calls into the released activity.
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
