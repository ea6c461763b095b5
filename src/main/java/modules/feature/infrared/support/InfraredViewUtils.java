/*
 * Small view helpers shared by the infrared and book-page screens: stretching a background view to
 * the display size, a touch listener that dims on press, and a double-tap guard. The guard keeps
 * its last accepted time in one static field, so every page and button shares one interval; the
 * tests reset it to 0 between cases.
 */
package modules.feature.infrared.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class InfraredViewUtils {

    public static final long FAST_CLICK_DELAY = 500;//两次点击的最短间隔
    public static long lastClickTime;

    /**
     * Sizes the page's background view to the whole display.
     */
    public static void fitScreen(Activity activity, View view) {
        // A null view is skipped. The view must already have layout params, as an inflated view
        // does, or setting width throws NullPointerException.
        if (view == null) return;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        view.setLayoutParams(params);
    }

    /**
     * Dims the view while it is pressed; the click itself still goes to its listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void addClickEffect(View view) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6F);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1.0F);
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        });
    }

    /**
     * True for a click that comes less than FAST_CLICK_DELAY after the last one let through (0: none
     * yet); only a click let through restarts the interval.
     */
    public static boolean isFastClick() {
        // uptimeMillis does not jump when the wall clock changes. Example: a click at 1000 passes
        // and is stored; one at 1300 is blocked (300 < 500) without moving the mark; one at 1500
        // passes.
        long now = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_DELAY) return true;
        lastClickTime = now;
        return false;
    }
}
