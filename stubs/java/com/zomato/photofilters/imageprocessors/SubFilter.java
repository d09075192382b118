// Stand-in for the photo-filter library (Zomato AndroidPhotoFilters), not served here: one
// step of a Filter; it changes the bitmap's pixels and returns the bitmap.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * The library's SubFilter also declares getTag and setTag; this stub declares only process.
 */
public interface SubFilter {
    Bitmap process(Bitmap inputImage);
}
