/*
 * Click listener for the guide page's back button; it finishes that page with no result and no
 * fast-click guard, returning to whichever page opened it.
 */
package modules.feature.infrared.support;

import android.view.View;

import com.raldator.infrared_detection.ui.GuideMainActivity;

/**
 * Back on the guide page closes it.
 */
public class GuideBackClickListener implements View.OnClickListener {
    public final GuideMainActivity page;

    public GuideBackClickListener(GuideMainActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.finish();
    }
}
