/*
 * Wires the header view's fields and click handlers. The constructor looks up each required child
 * by id with a type check, keeps the five share-icon views, and gives each one a debouncing
 * listener that forwards to onViewClicked. unbind clears the fields and listeners, and it may be
 * called only once per binding.
 */
package com.smart.core.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class AudioDetailHeaderView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private AudioDetailHeaderView target;

  /**
   * The share-icon views are kept only so unbind can detach their click listeners.
   */
  private View view2131297192;

  private View view2131297193;

  private View view2131297194;

  private View view2131297195;

  private View view2131297196;

  @UiThread
  public AudioDetailHeaderView_ViewBinding(AudioDetailHeaderView target) {
    // Uses the target as its own source view, which matches ButterKnife.bind(this, this) in
    // initView.
    this(target, target);
  }

  @UiThread
  public AudioDetailHeaderView_ViewBinding(final AudioDetailHeaderView target, View source) {
    this.target = target;

    View view;
    // The lookup fails if an id is missing from the inflated layout or has an unexpected view
    // type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mLlInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'mLlInfo'", LinearLayout.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mhits = Utils.findRequiredViewAsType(source, R.id.tv_hits, "field 'mhits'", TextView.class);
    target.mWvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWvContent'", WebView.class);
    target.audio_voice = Utils.findRequiredViewAsType(source, R.id.audio_voice, "field 'audio_voice'", VoiceView.class);
    view = Utils.findRequiredView(source, R.id.share_icon1, "method 'onViewClicked'");
    view2131297192 = view;
    // DebouncingOnClickListener drops clicks that follow too quickly after another, so a double
    // tap on an icon starts one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_icon2, "method 'onViewClicked'");
    view2131297193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_icon3, "method 'onViewClicked'");
    view2131297194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_icon4, "method 'onViewClicked'");
    view2131297195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_icon5, "method 'onViewClicked'");
    view2131297196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioDetailHeaderView target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLlInfo = null;
    target.mTvAuthor = null;
    target.mTvTime = null;
    target.mhits = null;
    target.mWvContent = null;
    target.audio_voice = null;

    // Listeners are removed before the references are dropped, so the icons no longer call back
    // into the header view.
    view2131297192.setOnClickListener(null);
    view2131297192 = null;
    view2131297193.setOnClickListener(null);
    view2131297193 = null;
    view2131297194.setOnClickListener(null);
    view2131297194 = null;
    view2131297195.setOnClickListener(null);
    view2131297195 = null;
    view2131297196.setOnClickListener(null);
    view2131297196 = null;
  }
}
