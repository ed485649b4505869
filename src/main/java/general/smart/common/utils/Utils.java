/*
 * Converts dp to pixels and truncates the result. For example, 3 dp at density 1.5 gives 4.5,
 * which is returned as 4.
 */
package general.smart.common.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class Utils {

    /**
     * dp to whole pixels for the given resources' density.
     */
    public static int dp2px(int dp, Resources res) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
