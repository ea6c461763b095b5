/*
 * Passes the guide's item index on to the check page in the "position" extra, then finishes the
 * guide so that back from the check page skips it.
 */
package modules.feature.infrared.support;

import android.content.Intent;
import android.view.View;

import com.raldator.infrared_detection.ui.CheckActivity;
import com.raldator.infrared_detection.ui.GuideMainActivity;

/**
 * Opens the check page for the guide's item and closes the guide.
 */
public class GuideCheckClickListener implements View.OnClickListener {
    public final GuideMainActivity page;

    public GuideCheckClickListener(GuideMainActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Uses the module-wide click guard, so a double tap opens only one check page.
        if (InfraredViewUtils.isFastClick()) return;
        Intent intent = new Intent(page, CheckActivity.class);
        intent.putExtra("position", page.position);
        page.startActivity(intent);
        page.finish();
    }
}
