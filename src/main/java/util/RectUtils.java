/*
 * Static helpers that change a RectF in place: one resizes it about its centre, the other moves
 * its centre around a pivot point.
 */
package util;

import android.graphics.RectF;

public class RectUtils {

    /**
     * Scales r about its own centre.
     */
    public static void scaleRect(RectF r, float scale) {
        float cx = r.centerX();
        float cy = r.centerY();
        // For example, a 10 by 20 rectangle centred on (5,10) at scale 2 gives halves of 10 and
        // 20, which yields (-5,-10,15,30).
        float halfW = r.width() * scale / 2f;
        float halfH = r.height() * scale / 2f;
        r.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
    }

    /**
     * Moves r so that its centre is turned by degrees about (cx, cy); its size is kept.
     */
    public static void rotateRect(RectF r, float cx, float cy, float degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        float dx = r.centerX() - cx;
        float dy = r.centerY() - cy;
        // Standard rotation of the centre offset. For example, a centre at (10,0) turned 90
        // degrees about (0,0) lands at (0,10), clockwise on screen where y grows downwards.
        float nx = (float) (cx + dx * cos - dy * sin);
        float ny = (float) (cy + dx * sin + dy * cos);
        // Offsetting by the centre's change keeps the width and height as they were.
        r.offset(nx - r.centerX(), ny - r.centerY());
    }
}
