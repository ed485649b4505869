/*
 * Turns a fragment grey before its subclass builds anything: onViewCreated sets the filter first
 * and only then runs the usual binding and finishCreateView.
 */
package com.smart.core.base;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.smart.core.tools.PreferencesHelper;

/**
 * An RxLazyFragment drawn in grey while the server's show mode is 1: its whole view is drawn
 * through a zero-saturation colour filter.
 */
public abstract class RxLazyGrayFragment extends RxLazyFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Read once for each view, so a show mode that changes later takes effect only when the
        // view is created again.
        if (PreferencesHelper.getInstance().getShowMode() == 1) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0f);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
