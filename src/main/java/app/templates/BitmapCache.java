/*
 * Holds one public, unsynchronised HashMap from long keys to bitmaps; callers read and write it
 * directly, and nothing evicts entries.
 */
package app.templates;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Sticker bitmaps kept by their creation time.
 */
public class BitmapCache {

    public Map<Long, Bitmap> bitmapCache = new HashMap<Long, Bitmap>();
}
