/*
 * Turns a saved PNG path into a content Uri and opens the system chooser with an ACTION_SEND
 * intent for it, with optional text. Callers must save the image under getSaveDir() first, because
 * the Uri comes from the app's FileProvider. shareImageWithText also closes DocUtil's loading
 * dialog, so it is the last step after an image has been made.
 */
package lib.edu.doc.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import lib.edu.doc.util.DocUtil;

import java.io.File;

/**
 * Shares saved page images through the system share sheet, as content Uris from the app's
 * FileProvider ("<package>.fileprovider", covering getSaveDir()).
 */
public class ShareHelper {
    public final Activity activity;

    /**
     * packageName is the host's key for the share; the system share sheet needs none.
     */
    public ShareHelper(Activity activity, String packageName) {
        this.activity = activity;
    }

    /**
     * Folder that share images are written into, named "share" under the app's external files
     * directory. getUriForFile throws IllegalArgumentException for a file outside the provider's
     * roots.
     */
    public String getSaveDir() {
        return new File(activity.getExternalFilesDir(null), "share").getPath();
    }

    public void shareImage(Context context, String path) {
        shareImageWithText(context, path, null);
    }

    /**
     * Ends the loading shown while the image was made, then opens the share sheet for it.
     */
    public void shareImageWithText(Context context, String path, String text) {
        DocUtil.hideLoading();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        if (text != null) send.putExtra(Intent.EXTRA_TEXT, text);
        // Lets the receiving app read the content Uri; without this flag the target could not open
        // the image.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(send, "分享"));
    }
}
