/*
 * Holds a single geometry helper that rotates an android.graphics.Point about a pivot and rounds
 * the result back to integer coordinates.
 */
package utils;

import android.graphics.Point;

public class PointUtils {

    /**
     * Rotates p in place about (cx, cy) by degrees; the result is rounded to whole pixels.
     */
    public static void rotatePoint(Point p, float cx, float cy, float degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        double dx = p.x - cx;
        double dy = p.y - cy;
        // Standard 2D rotation of the offset from the pivot. For example, (10, 0) about (0, 0) by
        // 90 degrees gives x = round(0 + 10·cos − 0) = 0 and y = round(0 + 10·1 + 0) = 10.
        p.set((int) Math.round(cx + dx * cos - dy * sin), (int) Math.round(cy + dx * sin + dy * cos));
    }
}
