/*
 * Checks every requested permission first and runs onGranted at once when all are held. Otherwise
 * it shows the description as a toast, adds a headless RequestFragment under the key and has that
 * fragment ask, so the answer comes back to the fragment rather than to the activity. The fragment
 * runs onGranted only when every result is a grant, and removes itself either way.
 */
package lib.edu.doc.util;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Runs an action once the activity holds the permissions, asking for them first, with the
 * description shown, when it does not. A refusal runs nothing.
 */
public class PermissionHelper {

    /**
     * key tags the request, so each kind of request waits for its own answer.
     */
    public void requestPermissions(FragmentActivity activity, String key, String description, String[] permissions, Runnable onGranted) {
        if (allGranted(activity, permissions)) {
            onGranted.run();
            return;
        }
        Toast.makeText(activity, description, Toast.LENGTH_LONG).show();
        RequestFragment request = new RequestFragment();
        request.onGranted = onGranted;
        // commitNow attaches the fragment synchronously, because Fragment.requestPermissions
        // throws if the fragment is not yet attached to the activity.
        activity.getSupportFragmentManager().beginTransaction().add(request, key).commitNow();
        request.requestPermissions(permissions, RequestFragment.REQUEST_CODE);
    }

    private static boolean allGranted(FragmentActivity activity, String[] permissions) {
        // An empty array passes this loop, so onGranted runs without asking.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Receives the answer to one request, then removes itself.
     */
    public static class RequestFragment extends Fragment {
        public static final int REQUEST_CODE = 1;
        public Runnable onGranted;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result, which the system returns when a request is interrupted, counts as
            // refused.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            // Removed before onGranted runs, so each request leaves no fragment behind whatever
            // the answer.
            getFragmentManager().beginTransaction().remove(this).commit();
            if (granted && onGranted != null) onGranted.run();
        }
    }
}
