/*
 * Sets RESULT_CLOSE_CHECK before finishing, so the check page that started this result page for a
 * result receives 123 and closes as well.
 */
package modules.feature.infrared.support;

import android.view.View;

import com.raldator.infrared_detection.ui.CheckResultActivity;

/**
 * Returns to the menu: result code 123 makes the check page close too.
 */
public class ResultHomeClickListener implements View.OnClickListener {
    /**
     * Also used by ResultNextClickListener; the receiving page must compare against this same
     * value.
     */
    public static final int RESULT_CLOSE_CHECK = 123;

    public final CheckResultActivity page;

    public ResultHomeClickListener(CheckResultActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.setResult(RESULT_CLOSE_CHECK);
        page.finish();
    }
}
