/*
 * Each test opens a bare Robolectric Activity as host, lets a module's static startActivity record
 * its intent there, then builds the activity that intent names and walks its window's views
 * depth-first, printing every visible, non-empty TextView.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldator.educationofficialdoc.ui.EducationOfficialDocActivity;
import com.raldator.infrared_detection.ui.InfraredDetectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A plain host activity starts each module as a host app does and prints the texts of the screen
 * that opens. Run one with: mvn -B -q test -Dtest='ExampleHost#infrared' (or #bookPages).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void infrared() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Under Robolectric nothing is launched here; the intent is only recorded on the host's
        // shadow, where print collects it.
        InfraredDetectionActivity.startActivity(host, "host-key", null);
        print(host);
    }

    @Test
    public void bookPages() {
        Activity host = Robolectric.setupActivity(Activity.class);
        EducationOfficialDocActivity.startActivity(host, "host-key", null);
        print(host);
    }

    private static void print(Activity host) {
        // Takes the oldest recorded intent; it is null if the module started none, and then
        // activityClass fails.
        Intent started = shadowOf(host).getNextStartedActivity();
        // setup() runs create, start, postCreate, resume and visible, so the layout exists before
        // its texts are read.
        Activity screen = Robolectric.buildActivity(activityClass(started), started).setup().get();
        printTexts(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The class name comes from the intent's component; a missing class is rethrown
            // unchecked, so the tests need no throws clause.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
