/*
 * Looks up the views of the activity's layout and stores them in the activity's fields, then
 * clears them again in unbind. The one-argument constructor passes the window's decor view to the
 * two-argument constructor, which searches under that view for each id. Every lookup is required,
 * so a layout missing any of these ids fails while the binding is built, not later on first use.
 * No click listeners are attached here, and unbind can succeed only once per binding.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; null after unbind, which is how a second unbind call is detected.
     */
    private MyInfoActivity target;

    @UiThread
    public MyInfoActivity_ViewBinding(MyInfoActivity target) {
        // The decor view is the root of the whole window, so every id inflated into the activity's
        // content is reachable from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
        this.target = target;

        // Finds the view and casts it to the given class in one step; the quoted field name only
        // appears in the exception message if the id is absent or the type is wrong.
        target.nickName = Utils.findRequiredViewAsType(source, R.id.my_user_name, "field 'nickName'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.headImage = Utils.findRequiredViewAsType(source, R.id.my_user_head_image, "field 'headImage'", ImageView.class);
        target.my_collect = Utils.findRequiredViewAsType(source, R.id.my_collect, "field 'my_collect'", TextView.class);
        target.my_comment = Utils.findRequiredViewAsType(source, R.id.my_comment, "field 'my_comment'", TextView.class);
        target.my_zan = Utils.findRequiredViewAsType(source, R.id.my_zan, "field 'my_zan'", TextView.class);
        target.my_history = Utils.findRequiredViewAsType(source, R.id.my_history, "field 'my_history'", TextView.class);
        // The untyped lookup returns a plain View, so these fields accept any widget class the
        // layout uses for these ids.
        target.my_clean_cache = Utils.findRequiredView(source, R.id.my_clean_cache, "field 'my_clean_cache'");
        target.my_update = Utils.findRequiredView(source, R.id.my_update, "field 'my_update'");
        target.my_credit = Utils.findRequiredView(source, R.id.my_credit, "field 'my_credit'");
        target.my_cache_size = Utils.findRequiredViewAsType(source, R.id.my_cache_size, "field 'my_cache_size'", TextView.class);
        target.my_version = Utils.findRequiredViewAsType(source, R.id.my_version, "field 'my_version'", TextView.class);
        target.my_share = Utils.findRequiredView(source, R.id.my_share, "field 'my_share'");
        target.my_sao = Utils.findRequiredView(source, R.id.my_sao, "field 'my_sao'");
        target.my_sign = Utils.findRequiredView(source, R.id.my_sign, "field 'my_sign'");
        target.my_help = Utils.findRequiredView(source, R.id.my_help, "field 'my_help'");
        target.my_shake = Utils.findRequiredView(source, R.id.my_shake, "field 'my_shake'");
        target.my_uploadhelp = Utils.findRequiredView(source, R.id.my_uploadhelp, "field 'my_uploadhelp'");
        target.my_followhelp = Utils.findRequiredView(source, R.id.my_followhelp, "field 'my_followhelp'");
        target.my_baoliao = Utils.findRequiredView(source, R.id.my_baoliao, "field 'my_baoliao'");
        target.my_service = Utils.findRequiredView(source, R.id.my_service, "field 'my_service'");
        target.my_apply = Utils.findRequiredView(source, R.id.my_apply, "field 'my_apply'");
        target.my_join = Utils.findRequiredView(source, R.id.my_join, "field 'my_join'");
        target.my_volunteer = Utils.findRequiredView(source, R.id.my_volunteer, "field 'my_volunteer'");
        target.my_secret = Utils.findRequiredView(source, R.id.my_secret, "field 'my_secret'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MyInfoActivity target = this.target;
        // Guards against double unbind: the first call nulls target, so any later call throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding itself no longer holds the activity even if a
        // later step throws.
        this.target = null;

        // Dropping each view reference lets the view tree be collected while the activity object
        // may still be reachable.
        target.nickName = null;
        target.back = null;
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
        target.my_share = null;
        target.my_sao = null;
        target.my_sign = null;
        target.my_help = null;
        target.my_shake = null;
        target.my_uploadhelp = null;
        target.my_followhelp = null;
        target.my_baoliao = null;
        target.my_service = null;
        target.my_apply = null;
        target.my_join = null;
        target.my_volunteer = null;
        target.my_secret = null;
    }
}
