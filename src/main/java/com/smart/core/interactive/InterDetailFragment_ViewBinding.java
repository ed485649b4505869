/*
 * Looks up the four detail TextViews by id into the fragment's fields, throwing if any is missing
 * or is not a TextView. unbind nulls them again and throws if it is called a second time, since
 * target is cleared on the first call.
 */
package com.smart.core.interactive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class InterDetailFragment_ViewBinding implements Unbinder {
  private InterDetailFragment target;

  @UiThread
  public InterDetailFragment_ViewBinding(InterDetailFragment target, View source) {
    this.target = target;

    target.live_title = Utils.findRequiredViewAsType(source, R.id.live_title, "field 'live_title'", TextView.class);
    target.livetime = Utils.findRequiredViewAsType(source, R.id.livetime, "field 'livetime'", TextView.class);
    target.live_text = Utils.findRequiredViewAsType(source, R.id.live_text, "field 'live_text'", TextView.class);
    target.live_host = Utils.findRequiredViewAsType(source, R.id.live_host, "field 'live_host'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.live_title = null;
    target.livetime = null;
    target.live_text = null;
    target.live_host = null;

  }
}
