/*
 * Binds the views of a MyFragment layout into the fragment's fields and clears them again. The
 * constructor looks up each view by resource id under the given root view and assigns it to the
 * matching field. unbind reverses this: it nulls every one of those fields and drops the reference
 * to the fragment, so it can succeed only once per binding. Construction is marked for the UI
 * thread and has to finish before the fragment reads any of these fields.
 */
package com.smart.chuzhou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here marks the binding as already released.
   */
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is absent or the
    // view is not of the requested class. A layout missing any of these ids therefore fails here
    // rather than later as a null field.
    target.nickName = Utils.findRequiredViewAsType(source, R.id.my_user_name, "field 'nickName'", TextView.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.my_user_head_image, "field 'headImage'", ImageView.class);
    target.my_collect = Utils.findRequiredViewAsType(source, R.id.my_collect, "field 'my_collect'", TextView.class);
    target.my_comment = Utils.findRequiredViewAsType(source, R.id.my_comment, "field 'my_comment'", TextView.class);
    target.my_zan = Utils.findRequiredViewAsType(source, R.id.my_zan, "field 'my_zan'", TextView.class);
    target.my_history = Utils.findRequiredViewAsType(source, R.id.my_history, "field 'my_history'", TextView.class);
    // findRequiredView returns a plain View with no cast, so the rows bound this way are typed
    // only as View on the fragment.
    target.my_clean_cache = Utils.findRequiredView(source, R.id.my_clean_cache, "field 'my_clean_cache'");
    target.my_update = Utils.findRequiredView(source, R.id.my_update, "field 'my_update'");
    target.my_credit = Utils.findRequiredView(source, R.id.my_credit, "field 'my_credit'");
    target.my_cache_size = Utils.findRequiredViewAsType(source, R.id.my_cache_size, "field 'my_cache_size'", TextView.class);
    target.my_version = Utils.findRequiredViewAsType(source, R.id.my_version, "field 'my_version'", TextView.class);
    target.my_sao = Utils.findRequiredView(source, R.id.my_sao, "field 'my_sao'");
    target.my_sign = Utils.findRequiredView(source, R.id.my_sign, "field 'my_sign'");
    target.my_about = Utils.findRequiredView(source, R.id.my_about, "field 'my_about'");
    target.my_secret = Utils.findRequiredView(source, R.id.my_secret, "field 'my_secret'");
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", ImageView.class);
    target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", ImageView.class);
    target.credit_point = Utils.findRequiredViewAsType(source, R.id.credit_point, "field 'credit_point'", TextView.class);
    target.my_erweima = Utils.findRequiredView(source, R.id.my_erweima, "field 'my_erweima'");
    target.my_tips = Utils.findRequiredView(source, R.id.my_tips, "field 'my_tips'");
    target.my_livemsg = Utils.findRequiredView(source, R.id.my_livemsg, "field 'my_livemsg'");
    // my_head is the only field bound as a RelativeLayout; a different container type under this
    // id would make the cast check throw.
    target.my_head = Utils.findRequiredViewAsType(source, R.id.my_head, "field 'my_head'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the fragment's fields are nulled
    // through the local.
    MyFragment target = this.target;
    // A second unbind call stops here with IllegalStateException instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickName = null;
    target.headImage = null;
    target.my_collect = null;
    target.my_comment = null;
    target.my_zan = null;
    target.my_history = null;
    target.my_clean_cache = null;
    target.my_update = null;
    target.my_credit = null;
    target.my_cache_size = null;
    target.my_version = null;
    target.my_sao = null;
    target.my_sign = null;
    target.my_about = null;
    target.my_secret = null;
    target.message = null;
    target.point = null;
    target.credit_point = null;
    target.my_erweima = null;
    target.my_tips = null;
    target.my_livemsg = null;
    target.my_head = null;
  }
}
