/*
 * Binds the splash image banner and the mask view into SplashActivity's public fields, looking
 * both up by id in the given root view, which defaults to the window's decor view. unbind later
 * clears those fields and this binding's reference to the activity.
 */
package com.smart.chuzhou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.chuzhou.R;
import com.youth.banner.Banner;

/**
 * 绑定
 */

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {

        this.target = target;
        // Both lookups are required, so a layout without either id fails at bind time instead of
        // leaving a null field.
        target.splash_img = Utils.findRequiredViewAsType(source,R.id.splash_img,"field 'splash_img'", Banner.class);
        target.mask = Utils.findRequiredView(source,R.id.mask,"field 'mask'");
    }

    @Override
    @CallSuper
    public  void unbind() {
        SplashActivity target = this.target;
        // A second unbind call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.splash_img = null;
        target.mask=null;
    }
}
