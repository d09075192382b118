/*
 * Subclasses CursorWrapper without overriding anything, so every call goes straight to the wrapped
 * cursor.
 */
package provider;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * The cursor LegacyCompatFileProvider hands back from query(); it passes the FileProvider's
 * columns through unchanged.
 */
public class CompatCursorWrapper extends CursorWrapper {
    public CompatCursorWrapper(Cursor cursor) {
        super(cursor);
    }
}
