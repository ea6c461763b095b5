/*
 * Converts dp to pixels using the system display density; for example, 12 dp at density 2.0 gives
 * 24 px.
 */
package modules.common.util.size;

import android.content.res.Resources;

public class SizeConverter {

    /**
     * dp to whole pixels at the display's density, rounded.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
