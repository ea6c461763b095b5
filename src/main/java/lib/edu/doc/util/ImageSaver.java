/*
 * Writes a bitmap as a PNG into the folder given at construction, creating the folder on first
 * use, then asks the media scanner to index the new file. save throws IOException when the folder
 * can't be made or compression fails; SaveBitmapTask turns that into onFailure. SaveCallback is
 * the three-way result it reports.
 */
package lib.edu.doc.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps as PNG files in one folder and tells the media scanner, so they show in the
 * gallery.
 */
public class ImageSaver {
    public final Activity activity;
    public final String dir;

    public ImageSaver(Activity activity, String dir) {
        this.activity = activity;
        this.dir = dir;
    }

    /**
     * Writes dir/name and returns its path.
     */
    public String save(Bitmap bitmap, String name) throws IOException {
        File folder = new File(dir);
        // Fails when a plain file already sits at dir: isDirectory is false and mkdirs cannot make
        // the folder.
        if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("cannot make " + dir);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value; a false return means no usable image was written. An
            // existing file with the same name is overwritten.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("cannot write " + file);
        }
        // scanFile runs asynchronously with no listener here, so save returns before indexing has
        // finished.
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, new String[]{"image/png"}, null);
        return file.getPath();
    }

    public interface SaveCallback {
        /** A page image, to share with its text. */
        void onSuccess(String path);

        /** A share-layout image ("style_" name), to share alone. */
        void onStyleSuccess(String path);

        void onFailure();
    }
}
