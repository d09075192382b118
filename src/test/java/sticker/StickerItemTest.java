package sticker;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sticker geometry: layout at half the host, rotate+scale from the rotate handle, stretch. */
@RunWith(RobolectricTestRunner.class)
public class StickerItemTest {

    static StickerItem laidOut(boolean allHandles) {
        View host = new View(RuntimeEnvironment.getApplication());
        host.layout(0, 0, 1000, 1000);
        StickerItem item = new StickerItem(host.getContext());
        item.setup(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888), host, allHandles, false);
        return item;
    }

    static RectF drawn(StickerItem item) {
        RectF r = new RectF(0, 0, item.renderedBitmap.getWidth(), item.renderedBitmap.getHeight());
        item.matrix.mapRect(r);
        return r;
    }

    @Test
    public void rotateHandleTurnsAndScalesAboutTheCentre() {
        StickerItem item = laidOut(false);
        assertEquals(new RectF(0, 0, 500, 250), item.frame); // half the host width, same aspect
        item.move(100, 100);
        // Dragging the rotate anchor (bottom-right) a quarter turn about the centre (350,225),
        // at the same distance, turns by 90 degrees and keeps the size.
        float ax = item.rotateAnchor.centerX(), ay = item.rotateAnchor.centerY();
        float ox = ax - 350, oy = ay - 225;
        item.rotateAndScale(ax, ay, 350 - oy - ax, 225 + ox - ay);
        assertEquals(90f, item.rotation, 0.01f);
        assertEquals(500f, item.frame.width(), 0.5f);
        RectF d = drawn(item);
        assertEquals(250f, d.width(), 0.5f); // the bitmap is drawn turned
        assertEquals(350f, d.centerX(), 0.5f);
    }

    @Test
    public void stretchKeepsTheBitmapOnItsFrame() {
        StickerItem item = laidOut(true);
        item.stretchWidth(100);
        assertEquals(600f, item.frame.width(), 0.01f);
        assertEquals(new RectF(item.frame), drawn(item));
    }
}
