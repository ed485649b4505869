/*
 * Butter Knife binding for RadioPlayActivity: the constructor looks up each view by id under the
 * given root and stores it in the matching public field, and unbind clears those fields again. The
 * one-argument constructor uses the window's decor view as root, so it must run after the content
 * view is set. A required view that is absent, or of the wrong type for a typed field, makes the
 * lookup throw with the field's description in the message.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class RadioPlayActivity_ViewBinding implements Unbinder {
  private RadioPlayActivity target;

  @UiThread
  public RadioPlayActivity_ViewBinding(RadioPlayActivity target) {
    // The decor view holds the whole window, so every id in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RadioPlayActivity_ViewBinding(RadioPlayActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.radio_cover, "field 'cover'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.radio_name, "field 'name'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.radio_state, "field 'state'", TextView.class);
    target.prev = Utils.findRequiredView(source, R.id.radio_prev, "field 'prev'");
    target.playButton = Utils.findRequiredViewAsType(source, R.id.radio_play, "field 'playButton'", ImageView.class);
    target.next = Utils.findRequiredView(source, R.id.radio_next, "field 'next'");
    target.mProgramView = Utils.findRequiredViewAsType(source, R.id.radio_programs, "field 'mProgramView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.radio_empty, "field 'mEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioPlayActivity target = this.target;
    // A second unbind throws instead of passing silently, since the first call sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the layout's views after
    // unbinding.
    target.back = null;
    target.titleview = null;
    target.cover = null;
    target.name = null;
    target.state = null;
    target.prev = null;
    target.playButton = null;
    target.next = null;
    target.mProgramView = null;
    target.mEmptyView = null;
  }
}
