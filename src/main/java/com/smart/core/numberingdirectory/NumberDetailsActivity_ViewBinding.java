/*
 * Connects NumberDetailsActivity's bound fields to its views. The one-argument constructor
 * searches the activity's decor view, and the two-argument one looks up each id under the given
 * root, throwing if a view is missing or has the wrong type. unbind sets every bound field and the
 * stored target to null, and a second call to unbind throws.
 */
package com.smart.core.numberingdirectory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;

public class NumberDetailsActivity_ViewBinding implements Unbinder {
    private NumberDetailsActivity target;

    @UiThread
    public NumberDetailsActivity_ViewBinding(NumberDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NumberDetailsActivity_ViewBinding(NumberDetailsActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        // This id comes from a different R class than the others, so the title view is looked up
        // under that module's resource id.
        target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
        target.mainTopimg = Utils.findRequiredViewAsType(source, R.id.main_topimg, "field 'mainTopimg'", ImageView.class);
        target.liveShare = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'liveShare'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tvDetails'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NumberDetailsActivity target = this.target;
        // target becomes null after the first unbind, so this check turns a repeated unbind into
        // an immediate exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.titleview = null;
        target.mainTopimg = null;
        target.liveShare = null;
        target.mRecyclerView = null;
        target.ivIcon = null;
        target.tvName = null;
        target.tvDetails = null;
    }
}
