/*
 * Builds an 800×400 sticker on a 1000×1000 host view and checks that stretchWidth and
 * stretchHeight change the frame by the given amount. It also checks that the bitmap, mapped
 * through the sticker's matrix, still covers exactly that frame.
 */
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

/** Sticker geometry: a stretch keeps the drawn bitmap on the sticker's frame. */
@RunWith(RobolectricTestRunner.class)
public class StickerItemTest {

    static StickerItem laidOut(boolean allHandles) {
        View host = new View(RuntimeEnvironment.getApplication());
        host.layout(0, 0, 1000, 1000);
        StickerItem item = new StickerItem(host.getContext());
        item.setup(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888), host, allHandles, false);
        return item;
    }

    /**
     * Maps the whole rendered bitmap through the sticker's matrix, giving the rectangle it covers
     * on the host.
     */
    static RectF drawn(StickerItem item) {
        RectF r = new RectF(0, 0, item.renderedBitmap.getWidth(), item.renderedBitmap.getHeight());
        item.matrix.mapRect(r);
        return r;
    }

    @Test
    public void stretchKeepsTheBitmapOnItsFrame() {
        StickerItem item = laidOut(true);
        item.stretchWidth(100);
        // 600 is the set-up width of 500 plus 100. With the height case (250 + 100 = 350), this
        // shows that setup scales 800×400 by 0.625 to 500×250.
        assertEquals(600f, item.frame.width(), 0.01f);
        // RectF.equals compares the floats exactly, so the mapped bitmap must land on the frame
        // with no tolerance.
        assertEquals(new RectF(item.frame), drawn(item));

        item = laidOut(true); // still drawn through the setup's scale
        item.stretchHeight(100);
        assertEquals(350f, item.frame.height(), 0.01f);
        assertEquals(new RectF(item.frame), drawn(item));
    }
}
