// Stand-in for the photo-filter library (Zomato AndroidPhotoFilters), not served here: maps
// the levels through tone curves given by control points (0..255), joined by straight lines; the
// RGB curve applies to all channels, then each channel's own curve (null = no change). Computed
// in Java.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

import java.util.Arrays;

public class ToneCurveSubFilter implements SubFilter {
    private final int[] rgb;
    private final int[] red;
    private final int[] green;
    private final int[] blue;

    public ToneCurveSubFilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        rgb = curve(rgbKnots);
        red = curve(redKnots);
        green = curve(greenKnots);
        blue = curve(blueKnots);
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return ImageProcessor.applyCurves(rgb, red, green, blue, inputImage);
    }

    /** A 256-entry table through the points (sorted by x); flat before the first and after the last. */
    private static int[] curve(Point[] knots) {
        if (knots == null || knots.length == 0) {
            return null;
        }
        Point[] p = knots.clone();
        Arrays.sort(p, (a, b) -> Float.compare(a.x, b.x));
        int[] table = new int[256];
        int k = 0;
        for (int v = 0; v < 256; v++) {
            while (k < p.length - 1 && p[k + 1].x < v) {
                k++;
            }
            float y;
            if (v <= p[0].x) {
                y = p[0].y;
            } else if (k == p.length - 1 || v >= p[p.length - 1].x) {
                y = p[p.length - 1].y;
            } else {
                float span = p[k + 1].x - p[k].x;
                float t = span > 0 ? (v - p[k].x) / span : 1f;
                y = p[k].y + t * (p[k + 1].y - p[k].y);
            }
            table[v] = Math.max(0, Math.min(255, Math.round(y)));
        }
        return table;
    }
}
