/*
 * Finds the activity's three views by id, stores them in its fields, and clears those fields again
 * on unbind. The required-view lookups fail at once when an id is missing, naming the field in the
 * message. unbind may run only once.
 */
package com.smart.core.vlcplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

import general.smart.uicompotent.player.NativePlayerView;

public class Vlc_VideoPlayerActivity_ViewBinding implements Unbinder {
  private Vlc_VideoPlayerActivity target;

  @UiThread
  public Vlc_VideoPlayerActivity_ViewBinding(Vlc_VideoPlayerActivity target) {
    // Uses the activity's decor view as the search root, so ids anywhere in its window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Vlc_VideoPlayerActivity_ViewBinding(Vlc_VideoPlayerActivity target, View source) {
    this.target = target;

    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.vlc_player, "field 'mPlayerView'", NativePlayerView.class);
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Vlc_VideoPlayerActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.back = null;
    target.titleview = null;
  }
}
