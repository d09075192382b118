/*
 * Robolectric tests that open the editor on a blank poster and drive its canvas with synthetic
 * touch events. They cover selecting, dragging, rotating and deleting stickers, text stickers and
 * their panels, undo and redo, and panning while zoomed. setUp launches the editor from the intent
 * a host activity records, then waits for the asynchronous load; every test relies on the `editor`
 * and `canvas` fields it fills. The touch helpers advance the main looper after each event, so
 * work the editor posts runs before the next assertion. addSticker and addText create items the
 * way the UI does, so the undo history sees them.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.velritia.dorlaren.photoframeseditor.AppContext;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import sticker.StickerItem;
import testsupport.TestServer;

/** The editor's canvas on a blank poster: stickers and text stickers by touch, undo and redo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured
public class CanvasTest {

    EditImageActivity editor;
    StickerView canvas;

    @Before
    public void setUp() {
        // Set before the editor is built, because it must already hold when the editor's creation
        // code runs.
        AppContext.helpDialogShown = true;
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Starting from a plain host activity and replaying the intent it recorded gives the
        // editor the same extras the app would pass it.
        EditImageActivity.startWithCategory(host, "Default:600:800", "Poster", "", 5);
        Intent intent = shadowOf(host).getNextStartedActivity();
        editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // Loading is asynchronous, so this polls until a main bitmap exists and the wait dialog is
        // hidden; otherwise tests would touch an empty canvas.
        assertTrue("canvas loaded", TestServer.idleUntil(() -> editor.mainBitmap != null && !editor.waitDialog.isShowing()));
        canvas = editor.stickerView;
    }

    /**
     * Builds a single-pointer event whose down time equals its event time, with no meta state.
     * After dispatch, 300 ms of fake time runs on the main looper, so callbacks the view posts or
     * delays run before the next event or assertion.
     */
    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * One ACTION_MOVE only, so the view sees a single jump from the start point to the end point.
     */
    static void drag(View v, float x, float y, float toX, float toY) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, toX, toY);
        touch(v, MotionEvent.ACTION_UP, toX, toY);
    }

    /** A picture sticker placed as the sticker tool places it, recorded for undo as the editor records adds. */
    StickerItem addSticker() {
        canvas.addSticker(Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888), true, false);
        StickerItem item = canvas.currentstickerItem;
        // Moves the item to its centred rectangle's corner before the snapshot, so the add is
        // recorded at its placed position.
        item.move(item.getCenteredRect().left, item.getCenteredRect().top);
        // Without this record the first undo would have no add to take back.
        editor.undoRedoManager.saveSticker(false, true, true);
        return item;
    }

    /**
     * Relies on the text dialog being the newest dialog, and on the editor selecting the new text,
     * since the view is read at selectedIndex.
     */
    TextStickerView addText(String words) {
        editor.mainMenuFragment.textButton.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dialog_text_input)).setText(words);
        ask.findViewById(R.id.dialog_text_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return editor.textViews[editor.selectedIndex];
    }

    @Test
    public void stickerIsSelectedMovedRotatedAndDeletedByTouch() {
        StickerItem item = addSticker();
        // The bottom-left pixel lies outside the sticker, so this tap should clear the selection.
        touch(canvas, MotionEvent.ACTION_DOWN, 1, canvas.getHeight() - 1); // empty canvas
        touch(canvas, MotionEvent.ACTION_UP, 1, canvas.getHeight() - 1);
        assertFalse(item.selected);

        RectF before = new RectF(item.frame);
        // One gesture both selects the sticker and moves it: the down lands inside the frame, and
        // the frame shifts by (20, 10).
        drag(canvas, before.centerX(), before.centerY(), before.centerX() + 20, before.centerY() + 10);
        assertTrue(item.selected);
        assertEquals(before.left + 20, item.frame.left, 0.01f);
        assertEquals(before.top + 10, item.frame.top, 0.01f);

        // the rotate handle dragged a quarter turn about the centre and half as far again out
        float cx = item.frame.centerX(), cy = item.frame.centerY(), width = item.frame.width();
        float ax = item.rotateAnchor.centerX(), ay = item.rotateAnchor.centerY();
        // The anchor's offset from the centre (dx, dy) becomes (-1.5·dy, 1.5·dx): a 90° turn
        // scaled by 1.5. For example, an anchor at (cx+60, cy+30) is dropped at (cx-45, cy+90), so
        // the rotation reads 90 and the frame is 1.5 times as wide.
        drag(canvas, ax, ay, cx - 1.5f * (ay - cy), cy + 1.5f * (ax - cx));
        assertEquals(90f, item.rotation, 0.5f);
        assertEquals(1.5f * width, item.frame.width(), 0.5f);
        assertEquals(View.GONE, editor.percentageText.getVisibility());

        // An ACTION_DOWN alone on the cancel anchor deletes the sticker; no up event is sent.
        touch(canvas, MotionEvent.ACTION_DOWN, item.cancelAnchor.centerX(), item.cancelAnchor.centerY());
        assertTrue(canvas.getBank().isEmpty());
    }

    @Test
    public void textStickerIsShownSelectedAndMovedByTouch() {
        TextStickerView text = addText("Hello");
        assertEquals(View.VISIBLE, text.getVisibility());
        assertTrue("placed on the canvas", text.getTextRect().width() > 0);
        // Both flags are cleared so that the checks after the drag show the touch itself selected
        // and activated the text.
        text.selected = false;
        text.isActive = false;

        RectF block = new RectF(text.getTextRect());
        // The events go to the text view itself, in its own coordinates, and move the block 15
        // right and 5 down.
        drag(text, block.centerX(), block.centerY(), block.centerX() + 15, block.centerY() + 5);
        assertTrue(text.selected && text.isActive);
        // The first text added takes index 0, and the text fragment must point at this same view.
        assertEquals(0, editor.selectedIndex);
        assertSame(text, editor.addTextFragment.currentSticker);
        assertEquals(block.left + 15, text.getLeft_value(), 0.01f);

        // a tap beside the text passes through to the canvas and ends the selection
        touch(text, MotionEvent.ACTION_DOWN, 1, 1);
        assertFalse(text.selected || text.isActive);
    }

    @Test
    public void aTapOnTheTextClosesTheTextPanelsSoTheirButtonOpensThemAgain() {
        TextStickerView text = addText("Hello");
        // The text panel is found by the tag "AddTextFragment", which addText caused to be shown.
        View panel = editor.getSupportFragmentManager().findFragmentByTag("AddTextFragment").getView();
        View colours = panel.findViewById(R.id.txtcolorrl);
        panel.findViewById(R.id.btn_textcolor).performClick();
        assertEquals(View.VISIBLE, colours.getVisibility());

        RectF block = new RectF(text.getTextRect());
        // A drag with zero distance acts as a tap on the text.
        drag(text, block.centerX(), block.centerY(), block.centerX(), block.centerY()); // a tap on the text
        assertEquals(View.GONE, colours.getVisibility());
        // Clicking the button again shows the panel, so the tap left it ready to open rather than
        // close.
        panel.findViewById(R.id.btn_textcolor).performClick();
        assertEquals(View.VISIBLE, colours.getVisibility());
    }

    @Test
    public void undoAndRedoOverAddsMovesDeletesBackgroundAndText() {
        View undo = editor.findViewById(R.id.btn_undo), redo = editor.findViewById(R.id.btn_redo);

        // Undo restores the blank poster's 1200-wide bitmap, and redo brings back the 300-wide
        // one.
        editor.setMainBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), false);
        undo.performClick();
        assertEquals(1200, editor.mainBitmap.getWidth());
        redo.performClick();
        assertEquals(300, editor.mainBitmap.getWidth());

        StickerItem item = addSticker();
        // creationTime identifies the sticker across undo and redo. The item is re-read from the
        // bank after redo rather than reusing the old reference.
        long id = item.creationTime;
        undo.performClick();
        assertTrue(canvas.getBank().isEmpty());
        redo.performClick();
        item = canvas.getBank().values().iterator().next();
        assertEquals(id, item.creationTime);

        RectF before = new RectF(item.frame);
        // A 30-pixel drag is one undoable step: undo returns the frame to its old left edge, and
        // redo applies the 30 again.
        drag(canvas, before.centerX(), before.centerY(), before.centerX() + 30, before.centerY());
        undo.performClick();
        assertEquals(before.left, canvas.currentstickerItem.frame.left, 0.5f);
        redo.performClick();
        assertEquals(before.left + 30, canvas.currentstickerItem.frame.left, 0.5f);

        item = canvas.currentstickerItem;
        // The delete is undone with the sticker at its moved position, and redo empties the bank
        // again.
        touch(canvas, MotionEvent.ACTION_DOWN, item.cancelAnchor.centerX(), item.cancelAnchor.centerY());
        assertTrue(canvas.getBank().isEmpty());
        undo.performClick();
        assertEquals(before.left + 30, canvas.getBank().values().iterator().next().frame.left, 0.5f);
        redo.performClick();
        assertTrue(canvas.getBank().isEmpty());

        TextStickerView text = addText("Hello");
        View panel = editor.getSupportFragmentManager().findFragmentByTag("AddTextFragment").getView();
        // Each style click is its own step: after underline and then italic, one undo reverts
        // italic and keeps underline.
        panel.findViewById(R.id.btn_bold).performClick();
        undo.performClick();
        assertFalse(text.isBold());
        panel.findViewById(R.id.btn_underline).performClick();
        panel.findViewById(R.id.btn_italic).performClick();
        undo.performClick();
        assertTrue(text.isUnderlined());
        assertFalse(text.isItalic());

        // Editing the words through the panel's dialog is undoable, switching the text between
        // "Hello" and "Bye".
        panel.findViewById(R.id.edittxt).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_text_input)).setText("Bye");
        edit.findViewById(R.id.dialog_text_done).performClick();
        undo.performClick();
        assertEquals("Hello", text.getmText());
        redo.performClick();
        assertEquals("Bye", text.getmText());

        RectF block = text.getTextRect();
        // The text is marked selected so that its cancel handle, at the top-left corner of the
        // block, responds to the down.
        text.selected = true;
        touch(text, MotionEvent.ACTION_DOWN, block.left, block.top); // the cancel handle
        assertEquals(View.GONE, text.getVisibility());
        undo.performClick();
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Bye", text.getmText());
        // After the undo, the restored text's index must not stay listed as removed.
        assertFalse(editor.removedIndices.contains(editor.selectedIndex));
    }

    @Test
    public void zoomedCanvasPansByDragWithinItsBounds() {
        editor.findViewById(R.id.zoomin).performClick();
        editor.findViewById(R.id.zoomin).performClick();
        ZoomLayout zoom = editor.zoomLayout;
        View frame = (View) zoom.getParent(); // touches reach the zoomed layout through its parent, as a finger's do
        // The first tap only arms the layout's gestures, so the pan uses a second down-move-up
        // sequence.
        touch(frame, MotionEvent.ACTION_DOWN, 50, 50); // the editor arms the layout's gestures on a first touch
        touch(frame, MotionEvent.ACTION_UP, 50, 50);
        // The down at (50, 50) followed by moves to (80, 70) should leave a translation of (30,
        // 20).
        touch(frame, MotionEvent.ACTION_DOWN, 50, 50);
        touch(frame, MotionEvent.ACTION_MOVE, 80, 70);
        touch(frame, MotionEvent.ACTION_MOVE, 80, 70); // the finger rests: the content stays with it
        touch(frame, MotionEvent.ACTION_UP, 80, 70);
        assertEquals(30f, zoom.getTranslationX(), 0.01f);
        assertEquals(20f, zoom.getTranslationY(), 0.01f);
        // A 5000-pixel drag overshoots, so the translation is clamped at the bound. For example, a
        // layout 1000 wide at scale 1.4 stops at 200.
        drag(frame, 50, 50, 50 + 5000, 50);
        assertEquals(zoom.getWidth() * 0.2f, zoom.getTranslationX(), 0.5f); // width * (1.4 - 1) / 2
    }
}
