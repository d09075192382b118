// Stand-in for the photo-filter library (Zomato AndroidPhotoFilters), not served here: one
// thumbnail of the filter strip: its image, its filter (null for none) and its name.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    public Filter filter;

    public ThumbnailItem() {
        image = null;
        filter = new Filter();
    }
}
