/*
 * Back button listener for the check menu; it finishes the menu with no fast-click guard and
 * returns to whichever page opened it.
 */
package modules.feature.infrared.support;

import android.view.View;

import com.raldator.infrared_detection.ui.CheckMenuActivity;

/**
 * Back on the menu page closes it.
 */
public class MenuBackClickListener implements View.OnClickListener {
    public final CheckMenuActivity page;

    public MenuBackClickListener(CheckMenuActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.finish();
    }
}
