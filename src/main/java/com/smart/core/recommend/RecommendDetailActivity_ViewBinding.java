/*
 * Connects RecommendDetailActivity's view fields to views found in its layout, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the search root
 * and delegates to the two-argument one. unbind must come after binding and at most once, since a
 * second call finds target null and throws.
 */
package com.smart.core.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class RecommendDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are assigned. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private RecommendDetailActivity target;

  @UiThread
  public RecommendDetailActivity_ViewBinding(RecommendDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendDetailActivity_ViewBinding(RecommendDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id fails binding at once. The typed lookups also check
    // the view's class, and the quoted field name goes into the error message.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.recommend_headimage = Utils.findRequiredViewAsType(source, R.id.recommend_headimage, "field 'recommend_headimage'", ImageView.class);
    target.recommend_nickname = Utils.findRequiredViewAsType(source, R.id.recommend_nickname, "field 'recommend_nickname'", TextView.class);
    target.recommend_posttime = Utils.findRequiredViewAsType(source, R.id.recommend_posttime, "field 'recommend_posttime'", TextView.class);
    target.recommend_text_content = Utils.findRequiredViewAsType(source, R.id.recommend_text_content, "field 'recommend_text_content'", TextView.class);
    target.recommend_status = Utils.findRequiredViewAsType(source, R.id.recommend_status, "field 'recommend_status'", TextView.class);
    target.myhelp_reply = Utils.findRequiredViewAsType(source, R.id.myhelp_reply, "field 'myhelp_reply'", TextView.class);
    target.myhelp_replytime = Utils.findRequiredViewAsType(source, R.id.myhelp_replytime, "field 'myhelp_replytime'", TextView.class);
    target.myhelp_replyview = Utils.findRequiredView(source, R.id.myhelp_replyview, "field 'myhelp_replyview'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first so the guard above rejects any later call, then each bound field is
    // nulled.
    this.target = null;

    target.back = null;
    target.recommend_headimage = null;
    target.recommend_nickname = null;
    target.recommend_posttime = null;
    target.recommend_text_content = null;
    target.recommend_status = null;
    target.myhelp_reply = null;
    target.myhelp_replytime = null;
    target.myhelp_replyview = null;
  }
}
