/*
 * Sets each page's alpha, translation and scale from its position relative to the centre: 0 is
 * centred, -1 fully left, 1 fully right.
 */
package com.smart.core.glide;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change effect of the start-up pictures: the leaving page fades and shrinks a little while
 * the next one slides in over it.
 */
public class NGGuidePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Pages at or beyond one page away are hidden and reset, so a page coming back into range
        // starts from a clean state.
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 0f) {
            // Translating by -position widths cancels the pager's own shift, so the leaving page
            // stays in place while it fades and shrinks: at -0.5 it has alpha 0.5 and scale 0.925.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 + position);
            page.setAlpha(1 + position);
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        }
    }
}
