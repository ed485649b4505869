/*
 * Binds the seven views of the message reply screen into MessageReplyActivity's fields by id and
 * class, and clears them again in unbind; the fields hold views only between the constructor and
 * unbind.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class MessageReplyActivity_ViewBinding implements Unbinder {
    private MessageReplyActivity target;

    /**
     * Uses the decor view as the root, so the content view must be set before this runs.
     */
    @UiThread
    public MessageReplyActivity_ViewBinding(MessageReplyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required and throws with the field name if the id is missing or the view's
     * class differs; back accepts any View.
     */
    @UiThread
    public MessageReplyActivity_ViewBinding(MessageReplyActivity target, View source) {
        this.target = target;

        target.sendtime = Utils.findRequiredViewAsType(source, R.id.sendtime, "field 'sendtime'", TextView.class);
        target.useLogo = Utils.findRequiredViewAsType(source, R.id.useLogo, "field 'useLogo'", ImageView.class);
        target.sendcontent = Utils.findRequiredViewAsType(source, R.id.sendcontent, "field 'sendcontent'", TextView.class);
        target.readtime = Utils.findRequiredViewAsType(source, R.id.readtime, "field 'readtime'", TextView.class);
        target.usereply = Utils.findRequiredViewAsType(source, R.id.usereply, "field 'usereply'", Button.class);
        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
    }

    /**
     * A second call throws, because target is nulled before the fields are cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        MessageReplyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sendtime = null;
        target.useLogo = null;
        target.sendcontent = null;
        target.readtime = null;
        target.usereply = null;
        target.back = null;
        target.titleview = null;
    }
}
