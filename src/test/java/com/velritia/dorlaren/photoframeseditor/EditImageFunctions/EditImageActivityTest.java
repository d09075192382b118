/*
 * Drives EditImageActivity the way its static starters launch it. Each test asks a plain
 * AppCompatActivity host to start the editor, takes the Intent Robolectric recorded for that
 * start, and builds the editor from it. openStarted then waits for the canvas to load, so every
 * assertion runs on a loaded editor. The tests cover opening on a picked image, on a blank size
 * string and on an online or saved template, then page scrolling, zoom steps, resizing from the
 * size list, the Back confirmation and the help dialogs. AppContext.helpDialogShown is static, so
 * setUp sets it again before every test.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velritia.dorlaren.photoframeseditor.AppContext;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.CustomViewPager;
import com.velritia.dorlaren.photoframeseditor.R;

import io.github.tonnyl.whatsnew.WhatsNew;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestServer;

/** The editor opened as its starters open it: on a picked image, a blank size, a template; zoom, resize, back, help. */
@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {

    /**
     * Only asks for the editor to start; Robolectric records the Intent instead of launching
     * anything, and openStarted collects it.
     */
    AppCompatActivity host;

    @Before
    public void setUp() {
        // Static flag shared by all tests; true keeps the first-run help dialog from opening over
        // the editor, and helpDialogThenWhatsNewAndBackClosesIt sets it to false to see that
        // dialog.
        AppContext.helpDialogShown = true;
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Builds the editor from the Intent the starter just asked the host to start. */
    EditImageActivity openStarted() {
        // getNextStartedActivity takes the recorded Intent off the queue, so each starter call
        // pairs with one openStarted.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), intent.getComponent().getClassName());
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // Ready means mainBitmap is set and the wait dialog is hidden; if idleUntil returns false
        // the test fails with "canvas loaded".
        assertTrue("canvas loaded", TestServer.idleUntil(() -> editor.mainBitmap != null && !editor.waitDialog.isShowing()));
        return editor;
    }

    EditImageActivity openBlank(String size) {
        // The size string reads name:width:height, and the editor is expected to double it:
        // "A4:720:1039" gives a 1440 by 2078 bitmap.
        EditImageActivity.startWithCategory(host, size, "Poster", "", 5);
        return openStarted();
    }

    @Test
    public void opensOnAPickedImage() {
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Robolectric's MediaStore.getBitmap makes the bitmap from these size hints
        ShadowBitmapFactory.provideWidthAndHeightHints(picked, 300, 200);
        EditImageActivity.startWithImage(host, picked, "Custom", "", 5);
        EditImageActivity editor = openStarted();
        // A picked image keeps its own 300 by 200 size with no doubling, unlike a blank size
        // string.
        assertEquals(300, editor.canvasWidth);
        assertEquals(200, editor.canvasHeight);
        assertEquals(View.VISIBLE, editor.sizeButton.getVisibility());
        // A picked image can be resized but has nothing to reset, so only the size button shows.
        assertEquals(View.GONE, editor.resetButton.getVisibility());
    }

    @Test
    public void opensOnABlankPosterSize() {
        EditImageActivity editor = openBlank("A4:720:1039");
        // 720 * 2 = 1440 and 1039 * 2 = 2078; canvasWidth follows the bitmap width.
        assertEquals(1440, editor.mainBitmap.getWidth());
        assertEquals(2078, editor.mainBitmap.getHeight());
        assertEquals(1440, editor.canvasWidth);
    }

    @Test
    public void opensOnAnOnlineTemplateAndResetsIt() {
        // Started before the editor so the online template path has a server to load from.
        TestServer.start();
        EditImageActivity.startTemplate(host, "templates/posters/flyer_sale.json", -1, -1, "onlinejson", "Templt", "", 9);
        EditImageActivity editor = openStarted();
        // Text stickers are placed after the canvas is ready, so a second wait covers
        // textStickerCount and the loading flag.
        assertTrue("texts placed", TestServer.idleUntil(() -> editor.textStickerCount > 0 && !editor.loading));
        assertEquals("Big Sale", editor.textViews[0].getmText());
        // A template hides the size button, unlike a picked image.
        assertEquals(View.GONE, editor.sizeButton.getVisibility());

        // Reset asks first, then starts the same template afresh and closes this editor
        editor.resetButton.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The restart is asked for by the editor itself, not the host, and carries the same path
        // and category extras.
        Intent again = shadowOf(editor).getNextStartedActivity();
        assertEquals("templates/posters/flyer_sale.json", again.getStringExtra("image_name"));
        assertEquals("onlinejson", again.getStringExtra("template_catagory"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aTemplateThatCannotBeLoadedClosesTheEditorWithAMessage() throws Exception {
        TestServer.start();
        // No template exists at this path, so the load is expected to fail.
        EditImageActivity.startTemplate(host, "templates/posters/missing.png", -1, -1, "onlinejson", "Templt", "", 9);
        // Built directly instead of through openStarted, because this editor never reaches a
        // loaded canvas.
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Closing is the failure outcome; the toast text is what the user sees.
        assertTrue("closed", TestServer.idleUntil(editor::isFinishing));
        assertEquals("Error getting Poster", ShadowToast.getTextOfLatestToast());

        // a saved poster whose file holds no template
        File saved = new File(host.getFilesDir(), "Templates/broken.json");
        // filesDir has no Templates folder at first, so it is made before the file is written.
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "{}".getBytes());
        // "album;broken" names the saved Templates/broken.json written above; "{}" is valid JSON
        // but holds no template.
        EditImageActivity.startTemplate(host, "album;broken", -1, -1, "", "Templt", "", 9);
        EditImageActivity again = Robolectric.buildActivity(EditImageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue("closed", TestServer.idleUntil(again::isFinishing));
        // A failed saved-template load must also hide the wait dialog, not just finish.
        assertFalse("the wait dialog goes", again.waitDialog.isShowing());
    }

    @Test
    public void bottomBarFollowsASmoothPageChange() {
        EditImageActivity editor = openBlank("Default:600:800");
        CustomViewPager bar = editor.viewPager;
        bar.setCurrentItem(1, true);
        // 100 frames of 16 ms give 1.6 s of looper time; computeScroll is called by hand because
        // nothing draws the pager during the test.
        for (int frame = 0; frame < 100; frame++) { // the animation's frames
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            bar.computeScroll();
        }
        // Page 1 lies one pager width to the right, so a finished scroll ends at getWidth().
        assertEquals(bar.getWidth(), bar.getScrollX());
        bar.setCurrentItem(0);
        // Without the smooth flag the jump is immediate and needs no frames.
        assertEquals(0, bar.getScrollX());
    }

    @Test
    public void zoomsInAndOutInSteps() {
        EditImageActivity editor = openBlank("Default:600:800");
        editor.findViewById(R.id.zoomin).performClick();
        editor.findViewById(R.id.zoomin).performClick();
        // Two taps from the unzoomed 1.0 are expected to reach 1.4.
        assertEquals(1.4f, editor.zoomLayout.getScaleX(), 0.001f);
        for (int i = 0; i < 5; i++) editor.findViewById(R.id.zoomin).performClick();
        // Five more taps would pass 2 if uncapped; the scale must stay below it.
        assertTrue("stops below 2", editor.zoomLayout.getScaleX() < 2f);
        for (int i = 0; i < 5; i++) editor.findViewById(R.id.zoomout).performClick();
        assertEquals(1f, editor.zoomLayout.getScaleX(), 0.001f);
        // Zooming back to 1 also clears the translation, so the layout is not left shifted.
        assertEquals(0f, editor.zoomLayout.getTranslationX(), 0.001f);
    }

    @Test
    public void resizesThePosterFromTheSizeList() {
        EditImageActivity editor = openBlank("Default:600:800");
        editor.sizeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sizes = editor.findViewById(R.id.rv_posterSize);
        assertEquals(View.VISIBLE, sizes.getVisibility());
        // Measured and laid out 1080 by 150 so the list builds child views; without layout
        // getChildAt(12) would be null.
        sizes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        sizes.layout(0, 0, 1080, 150);
        sizes.getChildAt(12).performClick(); // "Banner:1920:640"
        // The same doubling as a blank size: 1920 * 2 = 3840 and 640 * 2 = 1280.
        assertTrue("resized", TestServer.idleUntil(() -> editor.mainBitmap.getWidth() == 3840));
        assertEquals(1280, editor.mainBitmap.getHeight());
        assertEquals(3840, editor.canvasWidth);
    }

    @Test
    public void backAsksBeforeLeaving() {
        EditImageActivity editor = openBlank("Default:600:800");
        editor.findViewById(R.id.back_btn).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse("back alone does not close the editor", editor.isFinishing());
        // The negative button dismisses the dialog and keeps the editor open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());

        // The device Back goes through the same confirmation; its positive button finishes the
        // editor.
        editor.onBackPressed();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void helpDialogThenWhatsNewAndBackClosesIt() {
        // False makes the help dialog open with the editor.
        AppContext.helpDialogShown = false;
        EditImageActivity editor = openBlank("Default:600:800");
        android.app.Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // Closing the help dialog hands over to the WhatsNew tour fragment.
        help.findViewById(R.id.btnOkay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(help.isShowing());
        WhatsNew tour = (WhatsNew) editor.getSupportFragmentManager().findFragmentByTag(WhatsNew.TAG);
        assertNotNull("the WhatsNew help follows", tour);
        // Dismissed so the tour found after btn_help is a new one.
        tour.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        editor.findViewById(R.id.btn_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag(WhatsNew.TAG));
        View frame = editor.findViewById(R.id.dilog_frame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // With the help frame showing, Back only hides the frame and leaves the editor open.
        editor.onBackPressed();
        assertEquals(View.GONE, frame.getVisibility());
        assertFalse(editor.isFinishing());
    }
}
