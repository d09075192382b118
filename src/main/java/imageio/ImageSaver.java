/*
 * Offers a static save and an instance wrapper that gives the same result. Both create missing
 * parent directories, compress the bitmap into a stream that try-with-resources closes, and return
 * compress's result, or false on an IO failure.
 */
package imageio;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes an edited bitmap to a file: PNG for a ".png" path, JPEG otherwise.
 */
public class ImageSaver {

    public static boolean save(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            // The mkdirs result is not checked; a failure shows up when the stream is opened.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The check is case-sensitive, so ".PNG" is saved as JPEG. PNG ignores the quality
            // value of 100.
            return bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The context is not used.
     */
    public boolean save(Context context, String target, Bitmap bitmap) {
        return save(bitmap, target);
    }
}
