/*
 * Finishes the result page without setting a result, so the check page gets the default code
 * rather than RESULT_CLOSE_CHECK and stays open.
 */
package modules.feature.infrared.support;

import android.view.View;

import com.raldator.infrared_detection.ui.CheckResultActivity;

/**
 * Back on the result page closes it alone; the check page under it stays.
 */
public class ResultBackClickListener implements View.OnClickListener {
    public final CheckResultActivity page;

    public ResultBackClickListener(CheckResultActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.finish();
    }
}
