/*
 * Snapshots a view into a full-size ARGB_8888 bitmap, which keeps transparency.
 */
package lib.image.capture.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewBitmapUtil {

    /**
     * Draws the view, at its laid-out size, into a new bitmap. A view not laid out yet has no size,
     * and Bitmap.createBitmap throws IllegalArgumentException for it.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // draw paints the view and its children from the bitmap's origin; the caller owns the
        // returned bitmap.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
