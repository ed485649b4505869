/*
 * Static pass-through to View.setAlpha. The private constructor prevents instances.
 */
package general.smart.nineoldandroids;

import android.view.View;

public final class ViewHelper {

    private ViewHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
