/*
 * Holds everything one save needs, so it can be handed to any thread or executor. Callbacks that
 * get its results must post any view work to the UI thread themselves. The file name alone picks
 * which success method fires.
 */
package lib.edu.doc.util;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Saves one bitmap off the UI thread and reports to the callback from that thread: a "style_" name
 * reaches onStyleSuccess, any other onSuccess, and a failed save onFailure.
 */
public class SaveBitmapTask implements Runnable {
    public final ImageSaver saver;
    public final Bitmap bitmap;
    public final String name;
    public final ImageSaver.SaveCallback callback;

    public SaveBitmapTask(ImageSaver saver, Bitmap bitmap, String name, ImageSaver.SaveCallback callback) {
        this.saver = saver;
        this.bitmap = bitmap;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void run() {
        String path;
        try {
            path = saver.save(bitmap, name);
        } catch (IOException e) {
            // Only IOException is caught; any other exception from save leaves run without calling
            // the callback.
            callback.onFailure();
            return;
        }
        // For example, "style_p1.png" goes to onStyleSuccess and "p1.png" to onSuccess; the check
        // uses the name passed in, not the saved path.
        if (name.startsWith("style_")) {
            callback.onStyleSuccess(path);
        } else {
            callback.onSuccess(path);
        }
    }
}
