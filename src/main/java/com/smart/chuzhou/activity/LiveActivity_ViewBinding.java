/*
 * Butter Knife binding for LiveActivity: binds the back button, title, top bar, player, content
 * panel, channel strip, day tabs, programme list and empty text by id, throws if any is missing or
 * has the wrong type, and clears them all in unbind.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

import general.smart.uicompotent.player.NativePlayerView;

/**
 * Holds the activity until unbind; after that the field is null, and a repeated unbind throws.
 */
public class LiveActivity_ViewBinding implements Unbinder {
  private LiveActivity target;

  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    // The title id must belong to a TextView, or the typed lookup throws.
    target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
    target.topBar = Utils.findRequiredView(source, R.id.live_top_bar, "field 'topBar'");
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.live_player, "field 'mPlayerView'", NativePlayerView.class);
    target.content = Utils.findRequiredView(source, R.id.live_content, "field 'content'");
    target.mChannelView = Utils.findRequiredViewAsType(source, R.id.live_channels, "field 'mChannelView'", RecyclerView.class);
    target.mDayTabs = Utils.findRequiredViewAsType(source, R.id.live_days, "field 'mDayTabs'", TabLayout.class);
    target.mProgramView = Utils.findRequiredViewAsType(source, R.id.live_programs, "field 'mProgramView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.live_empty, "field 'mEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated unbind fails at the check above
    // instead of running twice.
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.topBar = null;
    target.mPlayerView = null;
    target.content = null;
    target.mChannelView = null;
    target.mDayTabs = null;
    target.mProgramView = null;
    target.mEmptyView = null;
  }
}
