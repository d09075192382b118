/*
 * A FileProvider that answers queries as usual but returns the result wrapped in a
 * CompatCursorWrapper; all other behaviour is inherited.
 */
package com.velritia.dorlaren.photoframeseditor.Provider;

import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;

import provider.CompatCursorWrapper;

public class LegacyCompatFileProvider extends FileProvider {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
        return new CompatCursorWrapper(cursor);
    }
}
