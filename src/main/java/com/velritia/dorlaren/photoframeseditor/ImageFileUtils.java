/*
 * Builds file paths under Pictures/PosterMaker_ExampleStudio/Templates/Thumbnails on external
 * storage. It falls back to the external storage root when the Pictures directory is null or the
 * folder cannot be created. createTempImageFile names the file "tietu" plus the current time in
 * milliseconds plus ".png", and it only builds a File object without creating the file.
 */
package com.velritia.dorlaren.photoframeseditor;

import android.os.Environment;

import java.io.File;

public class ImageFileUtils
{
    public static File createTempImageFile()
    {
        return getThumbnailFile("tietu" + System.currentTimeMillis() + ".png");
    }

    public static File getThumbnailDir()
    {
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (picturesDir == null)
            return Environment.getExternalStorageDirectory();

        File tempImageDir = new File(picturesDir, "PosterMaker_ExampleStudio/Templates/Thumbnails");
        if (tempImageDir.exists())
            return tempImageDir;

        if (tempImageDir.isFile())
            //noinspection ResultOfMethodCallIgnored
            tempImageDir.delete();

        // If mkdirs fails, the external storage root is returned, so callers may get a file
        // outside the thumbnails folder.
        return tempImageDir.mkdirs() ? tempImageDir : Environment.getExternalStorageDirectory();
    }

    public static File getThumbnailFile(String name)
    {
        File folder = getThumbnailDir();
        // Returns null only when the chosen folder is null or does not exist.
        if (folder == null || !folder.exists())
            return null;
        return new File(folder, name);
    }
}
