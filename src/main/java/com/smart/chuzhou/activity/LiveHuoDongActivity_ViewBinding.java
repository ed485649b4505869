/*
 * Binds the activity's annotated view fields: a constructor looks up each view by id in the given
 * root, which defaults to the window's decor view, and assigns it to its field, and unbind nulls
 * the same fields again.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class LiveHuoDongActivity_ViewBinding implements Unbinder {
  private LiveHuoDongActivity target;

  @UiThread
  public LiveHuoDongActivity_ViewBinding(LiveHuoDongActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveHuoDongActivity_ViewBinding(LiveHuoDongActivity target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw when an id is missing from the layout or
    // the view has another type, so every id here must exist in the inflated layout.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'share'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.wap_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mViewParent = Utils.findRequiredViewAsType(source, R.id.newsplayer_webview, "field 'mViewParent'", ViewGroup.class);
    target.booking = Utils.findRequiredView(source, R.id.booking, "field 'booking'");
    target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'start_time'", TextView.class);
    target.book_text = Utils.findRequiredViewAsType(source, R.id.book_text, "field 'book_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of nulling the fields again;
    // afterwards all bound views on the activity are null.
    LiveHuoDongActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.share = null;
    target.mProgressBar = null;
    target.mViewParent = null;
    target.booking = null;
    target.start_time = null;
    target.book_text = null;
  }
}
