/*
 * Moves on to the next item in one step. It opens the guide for page.currentIndex, which the
 * result page has already set to the next unchecked position, then closes itself with
 * RESULT_CLOSE_CHECK so the check page below closes too.
 */
package modules.feature.infrared.support;

import android.view.View;

import com.raldator.infrared_detection.ui.CheckResultActivity;
import com.raldator.infrared_detection.ui.GuideMainActivity;

/**
 * Opens the guide page of the next unchecked item and closes the result and check pages.
 */
public class ResultNextClickListener implements View.OnClickListener {
    public final CheckResultActivity page;

    public ResultNextClickListener(CheckResultActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Guarded, so a double tap opens only one guide.
        if (InfraredViewUtils.isFastClick()) return;
        GuideMainActivity.launchWithPosition(page, page.currentIndex);
        page.setResult(ResultHomeClickListener.RESULT_CLOSE_CHECK);
        page.finish();
    }
}
