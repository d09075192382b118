// Stand-in for the photo-filter library (Zomato AndroidPhotoFilters), not served here: the
// per-pixel operations behind the sub-filters, in plain Java (the library does them in native
// code; nothing native here). Each works in place on a mutable bitmap (an immutable one is copied
// first), keeps alpha, and returns the bitmap it changed.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public final class ImageProcessor {
    private ImageProcessor() {
    }

    /** Maps each pixel's red, green and blue through the three 256-entry tables. */
    private static Bitmap mapChannels(Bitmap bitmap, int[] red, int[] green, int[] blue) {
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000) | (red[(p >> 16) & 0xFF] << 16) | (green[(p >> 8) & 0xFF] << 8) | blue[p & 0xFF];
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }

    private static int[] table(float add, float multiply) {
        int[] t = new int[256];
        for (int v = 0; v < 256; v++) {
            t[v] = clamp((v - 128) * multiply + 128 + add);
        }
        return t;
    }

    /** Adds brightness (about -255..255) to every channel. */
    public static Bitmap doBrightness(int brightness, Bitmap bitmap) {
        int[] t = table(brightness, 1f);
        return mapChannels(bitmap, t, t, t);
    }

    /** Spreads every channel away from (contrast > 1) or toward (contrast < 1) mid grey. */
    public static Bitmap doContrast(float contrast, Bitmap bitmap) {
        int[] t = table(0, contrast);
        return mapChannels(bitmap, t, t, t);
    }

    /** Adds depth times each colour factor (0..1) to that channel. */
    public static Bitmap doColorOverlay(int depth, float red, float green, float blue, Bitmap bitmap) {
        return mapChannels(bitmap, table(depth * red, 1f), table(depth * green, 1f), table(depth * blue, 1f));
    }

    /** Applies the RGB curve to all channels, then each channel's own curve; a null curve is no change. */
    public static Bitmap applyCurves(int[] rgb, int[] red, int[] green, int[] blue, Bitmap bitmap) {
        int[] r = new int[256];
        int[] g = new int[256];
        int[] b = new int[256];
        for (int v = 0; v < 256; v++) {
            int base = rgb != null ? rgb[v] : v;
            r[v] = red != null ? red[base] : base;
            g[v] = green != null ? green[base] : base;
            b[v] = blue != null ? blue[base] : base;
        }
        return mapChannels(bitmap, r, g, b);
    }

    /**
     * Moves each pixel away from (level > 1) or toward (level < 1, 0 = grey) its own luminance.
     */
    public static Bitmap doSaturation(Bitmap bitmap, float level) {
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            float lum = 0.299f * r + 0.587f * g + 0.114f * b;
            pixels[i] = (p & 0xFF000000) | (clamp(lum + (r - lum) * level) << 16)
                    | (clamp(lum + (g - lum) * level) << 8) | clamp(lum + (b - lum) * level);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
