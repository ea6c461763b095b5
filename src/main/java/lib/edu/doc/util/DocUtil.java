/*
 * Static state shared by the book-page module: the page list that addPage appends to in call
 * order, and the single loading dialog that showLoading opens and hideLoading closes.
 */
package lib.edu.doc.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DocUtil {
    /**
     * Grows with every addPage call and is never cleared here, so adding the same pages twice
     * lists them twice.
     */
    public static List<DocPage> pageList = new ArrayList<>();
    public static ProgressDialog loading;

    public static void addPage(String content, String id, int imageRes, int width, int height) {
        pageList.add(new DocPage(id, content, imageRes, width, height));
    }

    /**
     * Shows a loading dialog with the message, replacing one still shown.
     */
    public static void showLoading(Context context, String message) {
        hideLoading();
        loading = ProgressDialog.show(context, null, message);
    }

    public static void hideLoading() {
        if (loading == null) return;
        loading.dismiss();
        // Cleared so that a second hideLoading does nothing, and so callers can read null as "no
        // dialog shown".
        loading = null;
    }
}
