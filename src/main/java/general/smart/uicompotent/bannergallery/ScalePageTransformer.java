/*
 * Scales each page by its distance from the centre, with that distance capped at one page.
 */
package general.smart.uicompotent.bannergallery;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the centred page at full size and shrinks its neighbours to 85%.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float offset = Math.min(Math.abs(position), 1f);
        // The scale falls linearly from 1 at position 0 to 0.85 at ±1 and stays there; position
        // 0.5 gives 1 − 0.15 × 0.5 = 0.925.
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
