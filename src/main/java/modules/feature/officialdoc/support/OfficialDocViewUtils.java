/*
 * Book-page entry to the display-fitting helper; it delegates to InfraredViewUtils.fitScreen, so
 * both modules size backgrounds the same way, including skipping a null view.
 */
package modules.feature.officialdoc.support;

import android.app.Activity;
import android.view.View;

import modules.feature.infrared.support.InfraredViewUtils;

public class OfficialDocViewUtils {

    /**
     * Sizes the page's background view to the whole display, as the infrared pages do.
     */
    public static void fitScreen(Activity activity, View view) {
        InfraredViewUtils.fitScreen(activity, view);
    }
}
