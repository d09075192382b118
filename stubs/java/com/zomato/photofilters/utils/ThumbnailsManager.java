// Stand-in for the photo-filter library (Zomato AndroidPhotoFilters), not served here: queues
// thumbnails, then renders each one's filter on a copy of its image.
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailsManager {
    private static final List<ThumbnailItem> filterThumbs = new ArrayList<>();
    private static final List<ThumbnailItem> processedThumbs = new ArrayList<>();

    private ThumbnailsManager() {
    }

    public static synchronized void addThumb(ThumbnailItem thumbnailItem) {
        filterThumbs.add(thumbnailItem);
    }

    /**
     * Replaces each queued item's image by its filter applied to a copy of it (so items may share
     * one bitmap), empties the queue and returns the processed items.
     */
    public static synchronized List<ThumbnailItem> processThumbs(Context context) {
        // The context is ignored here, unlike the library, which uses it to scale each image down
        // to its thumbnail size before filtering.
        for (ThumbnailItem thumb : filterThumbs) {
            if (thumb.image != null && thumb.filter != null) {
                thumb.image = thumb.filter.processFilter(thumb.image.copy(Bitmap.Config.ARGB_8888, true));
            }
            processedThumbs.add(thumb);
        }
        filterThumbs.clear();
        return new ArrayList<>(processedThumbs);
    }

    public static synchronized void clearThumbs() {
        filterThumbs.clear();
        processedThumbs.clear();
    }
}
