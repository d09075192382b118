/*
 * Exercises the editor's tools end to end on a blank "Default:600:800" poster. Each test taps
 * through the main menu, finds the tool's fragment by its tag in the support FragmentManager, and
 * checks what the tool leaves on the editor: textViews, the stickerView bank and tags, editState
 * and view visibilities. Screens the editor starts for a result (gallery pick, camera,
 * CropImageActivity) are only recorded by Robolectric, so the helpers build them or fake their
 * results and hand those back with receiveResult. Lists are measured and laid out by hand so their
 * rows exist before a tap. The last tests hold the ThumbnailsManager class lock to pause the
 * filter strip's background builder, and a fake MediaStore provider feeds the picture picker.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.utils.ThumbnailsManager;
import com.velritia.dorlaren.photoframeseditor.AppContext;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.TextStickerView;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.picchooser.SelectPictureActivity;
import com.velritia.dorlaren.photoframeseditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestServer;

/** The editor's tools as a user reaches them from the main menu of a blank poster. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {

    /**
     * Rebuilt in setUp for each test on a freshly loaded blank canvas.
     */
    EditImageActivity editor;
    /**
     * Kept so a test can drive the editor's lifecycle (pause, stop, destroy) while a background
     * thread still works.
     */
    ActivityController<EditImageActivity> editorController;

    @Before
    public void setUp() {
        try {
            // Picasso allows one singleton per process, and a second setSingletonInstance throws
            // IllegalStateException, so the first test's instance is reused by the rest.
            com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(
                    org.robolectric.RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
            // one instance serves every test
        }
        // Static flag; true keeps the first-run help dialog out of every tool test.
        AppContext.helpDialogShown = true;
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EditImageActivity.startWithCategory(host, "Default:600:800", "Poster", "", 5);
        Intent intent = shadowOf(host).getNextStartedActivity();
        editorController = Robolectric.buildActivity(EditImageActivity.class, intent).setup();
        editor = editorController.get();
        // Ready means mainBitmap is set and the wait dialog is hidden; every test starts from this
        // state.
        assertTrue("canvas loaded", TestServer.idleUntil(() -> editor.mainBitmap != null && !editor.waitDialog.isShowing()));
    }

    /**
     * Runs the main looper's pending tasks; clicks that post work need this before their effects
     * can be asserted.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out on a phone-sized area so its rows exist, then taps view id of row position. */
    static void tapRow(RecyclerView list, int position, int id) {
        // Scrolling makes the adapter bind that position; measuring and laying out on a 1080 by
        // 1920 area creates the holders, otherwise findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal and meta state is 0, which is enough for a single tap
        // or drag step.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Taps the colour cell at index of a LineColorPicker laid out 150 px wide (10 px a cell). */
    static void pickColor(View picker, int index) {
        // The tap lands on a cell's centre, index * 10 + 5: index 2 is x 25; y 20 is the middle of
        // the 40 px height.
        picker.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 150, 40);
        touch(picker, MotionEvent.ACTION_DOWN, index * 10 + 5, 20);
        touch(picker, MotionEvent.ACTION_UP, index * 10 + 5, 20);
    }

    File writeImage(String name, int w, int h) throws Exception {
        // Written to the editor's cache dir so the file is readable through a file Uri.
        File file = new File(editor.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Solid red, so a decoded picture has visible content.
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the crop screen the editor started and hands its result back to the editor. */
    void cropAndReturn() {
        cropAndReturn(false);
    }

    /** The same; with cropFileLost the cropped picture's file is gone before the editor reads it. */
    void cropAndReturn(boolean cropFileLost) {
        // Asserts that the screen the editor last started for a result is the cropper before
        // driving it.
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Reaches into the cropper's layout: the content root's first child, then that child's
        // first child, whose child at index 2 is tapped below to finish the crop.
        ViewGroup bar = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        // The tap is repeated on each poll until the cropper finishes, since a tap before the
        // picture is loaded may not end the crop.
        assertTrue("crop done", TestServer.idleUntil(() -> {
            ((ViewGroup) bar.getChildAt(0)).getChildAt(2).performClick();
            return cropper.isFinishing();
        }));
        if (cropFileLost) {
            // Deleting the cropped file makes the editor's read of the result Uri fail; assertTrue
            // also checks that the file existed.
            assertTrue(new File(CropImage.getActivityResult(shadowOf(cropper).getResultIntent()).getUri().getPath()).delete());
        }
        // Robolectric does not route results between activities, so the cropper's result code and
        // Intent are copied to the editor by hand.
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
    }

    @Test
    public void textIsAddedStyledEditedAndRemoved() {
        editor.mainMenuFragment.textButton.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dialog_text_input)).setText("Hello");
        ask.findViewById(R.id.dialog_text_done).performClick();
        idle();
        TextStickerView text = editor.textViews[0];
        assertEquals("Hello", text.getmText());
        assertEquals(editor.gridLayout, text.getParent());
        // 5 is the editState the editor enters once a text is added; testFrame shows with the text
        // panel.
        assertEquals(5, editor.editState);
        assertEquals(View.VISIBLE, editor.testFrame.getVisibility());

        View panel = editor.getSupportFragmentManager().findFragmentByTag("AddTextFragment").getView();
        panel.findViewById(R.id.btn_font).performClick();
        // Font row 2 is Anton; undo is expected to bring back the default Montserrat font and redo
        // to reapply Anton.
        tapRow(panel.findViewById(R.id.rv_fonts), 2, 0);
        assertEquals("font/Anton-Regular.ttf", text.getFontpath());
        editor.findViewById(R.id.btn_undo).performClick();
        assertEquals("font/MontserratAlternates-Regular.ttf", text.getFontpath());
        editor.findViewById(R.id.btn_redo).performClick();
        assertEquals("font/Anton-Regular.ttf", text.getFontpath());
        panel.findViewById(R.id.txt_btn_font_size).performClick();
        // Size row 1 gives a 16 px text size.
        tapRow(panel.findViewById(R.id.rv_fonts_size), 1, 0);
        assertEquals(16f, text.getpaint().getTextSize(), 0.01f);
        panel.findViewById(R.id.btn_align_right).performClick();
        panel.findViewById(R.id.btn_bold).performClick();
        panel.findViewById(R.id.btn_italic).performClick();
        panel.findViewById(R.id.btn_underline).performClick();
        // Each of the four toggles is off before and on after one tap.
        assertTrue(text.isAlignRight() && text.isBold() && text.isItalic() && text.isUnderlined());

        panel.findViewById(R.id.btn_textcolor).performClick();
        pickColor(panel.findViewById(R.id.colorslider_txt), 2);
        // Colour cell 2 is stored as a hex string without a leading '#'.
        assertEquals("F44336", text.getText_fill());
        panel.findViewById(R.id.btn_txt_texture).performClick();
        tapRow(panel.findViewById(R.id.rv_text_texture), 0, R.id.img_texture);
        // Picking texture row 0 switches the fill type to "i" and stores the texture's name as the
        // fill.
        assertEquals("i", text.getText_fill_type());
        assertEquals("patternandtiles1", text.getText_fill());
        panel.findViewById(R.id.btn_outlinecolor).performClick();
        // One tap on the outline colour button turns the outline on.
        assertTrue(text.outlineEnabled);

        panel.findViewById(R.id.txtbg_btn).performClick();
        panel.findViewById(R.id.chk_bgcolor).performClick();
        assertTrue(text.hasBackgroundColor());
        panel.findViewById(R.id.btn_shadow).performClick();
        panel.findViewById(R.id.chk_shadow).performClick();
        panel.findViewById(R.id.txt_shadow_right).performClick();
        assertTrue(text.hasShadow());
        // The right shadow button gives a horizontal offset of 2.
        assertEquals(2f, text.getShadowDx(), 0.01f);

        panel.findViewById(R.id.edittxt).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText input = edit.findViewById(R.id.dialog_text_input);
        // The edit dialog opens filled with the current text.
        assertEquals("Hello", input.getText().toString());
        input.setText("Bye");
        edit.findViewById(R.id.dialog_text_done).performClick();
        assertEquals("Bye", text.getmText());
        // The tag list mirrors the text at index 0, so a rename must update both.
        assertEquals("Bye", editor.textStickerTags.get(0));

        // Back leaves the text panel and brings the tool bar and pager back, with the text still
        // on the grid.
        editor.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, editor.toolsLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.viewPager.getVisibility());
        assertEquals(editor.gridLayout, text.getParent());

        RectF block = text.getTextRect();
        // A touch at the text block's top-left corner is expected to delete it: the view is hidden
        // and index 0 is recorded in removedIndices, while it stays on the grid.
        touch(text, MotionEvent.ACTION_DOWN, block.left, block.top);
        assertEquals(View.GONE, text.getVisibility());
        assertTrue(editor.removedIndices.contains(0));
    }

    @Test
    public void stickerPickedFromACategoryGoesOnThePoster() {
        // a frame placed first leaves the editor in a tool's state
        editor.mainMenuFragment.framesButton.performClick();
        idle();
        // Placing a frame first leaves one item in the bank before the sticker.
        tapRow(((frames) editor.getSupportFragmentManager().findFragmentByTag("frames")).framesList, 0, R.id.frames_container);
        editor.mainMenuFragment.stickersButton.performClick();
        idle();
        StickerFragment picker = (StickerFragment) editor.getSupportFragmentManager().findFragmentByTag("fragment_edit_image_sticker_type");
        // Sticker type row 1 holds 3 stickers.
        tapRow(picker.stickerTypesList, 1, R.id.icon);
        assertEquals(3, picker.stickersList.getAdapter().getItemCount());
        tapRow(picker.stickersList, 0, R.id.img);
        // Two items in the bank: the frame placed earlier and this sticker.
        assertEquals(2, editor.stickerView.getBank().size());
        assertEquals(View.VISIBLE, editor.stickerView.getVisibility());
        assertNull("picker closed", editor.getSupportFragmentManager().findFragmentByTag("fragment_edit_image_sticker_type"));

        // the picker closed to the main menu, where the device Back asks to exit; after No the Text tool opens its panel
        editor.onBackPressed();
        // android.R.id.button2 is an AlertDialog's negative button, so the editor stays open.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        idle();
        // a tap on the sticker puts the editor in a tool's state again; the device Back then pops nothing in use
        RectF at = editor.stickerView.currentstickerItem.border; // its lower left, clear of the X and turn handles
        // 3 px inside the border's lower left, so the tap selects the sticker.
        touch(editor.stickerView, MotionEvent.ACTION_DOWN, at.left + 3, at.bottom - 3);
        touch(editor.stickerView, MotionEvent.ACTION_UP, at.left + 3, at.bottom - 3);
        // 1 is the editState after a sticker is tapped.
        assertEquals(1, editor.editState);
        editor.onBackPressed();
        idle();
        editor.mainMenuFragment.textButton.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dialog_text_input)).setText("Hi");
        ask.findViewById(R.id.dialog_text_done).performClick();
        idle();
        // The text tool still opens its panel after Back in a tool's state, and the bank keeps
        // both items.
        assertEquals("Hi", editor.textViews[0].getmText());
        assertNotNull(editor.findViewById(R.id.text_input));
        assertEquals(2, editor.stickerView.getBank().size());
    }

    @Test
    public void shapeIsAddedThenFilledByColourGalleryOrCamera() throws Exception {
        editor.mainMenuFragment.shapesButton.performClick();
        idle();
        newShape grid = (newShape) editor.getSupportFragmentManager().findFragmentByTag("newshapes");
        tapRow(grid.shapesList, 40, R.id.image_shapes); // f1_heart
        Fragment frame = editor.getSupportFragmentManager().findFragmentByTag("collage_view_frames");
        assertNotNull("frame editor opened", frame);
        // Done in the frame editor places the shape.
        frame.getView().findViewById(R.id.done).performClick();
        idle();
        assertEquals(1, editor.stickerView.getBank().size());
        // The shape's tag ends with its name after a ';'.
        assertTrue(editor.stickerTags.get(0).endsWith(";f1_heart"));

        editor.checkShapeClicked(); // the tap on the shape just added
        idle();
        // checkShapeClicked opened the "shapes" panel whose colour slider is used next.
        View tools = editor.getSupportFragmentManager().findFragmentByTag("shapes").getView();
        pickColor(tools.findViewById(R.id.colorslider_shape), 2);
        // Picking a colour switches the shape's kind to "c" and stores cell 2 as a hex fill.
        assertEquals("c", editor.stickerView.currentstickerItem.getKind());
        assertEquals("F44336", editor.stickerView.currentstickerItem.getFillValue());

        tools.findViewById(R.id.shape_gallery).performClick();
        idle();
        // The gallery button opens the frame editor again.
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("collage_view_frames").isAdded());

        // With these permissions granted the camera button starts the capture instead of asking
        // for them.
        shadowOf(editor.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tools.findViewById(R.id.shape_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(EditImageActivity.REQUEST_CAMERA, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The editor keeps the Uri it asked the camera to write, so the result Intent can be
        // empty.
        assertEquals(output, editor.cameraUri);
        // A 1 by 1 image moved into the output path stands where the camera would write its shot.
        writeImage("unused.png", 1, 1).renameTo(new File(output.getPath()));
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // peekNextStartedActivity reads the next start without taking it off the queue.
        assertEquals("the shot goes to the cropper", CropImageActivity.class.getName(),
                shadowOf(editor).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void frameFromTheGridGoesOnThePoster() {
        editor.mainMenuFragment.framesButton.performClick();
        idle();
        frames grid = (frames) editor.getSupportFragmentManager().findFragmentByTag("frames");
        // Opening the frames grid sets the editor's title.
        assertEquals("Select Layout", editor.titleText.getText().toString());
        tapRow(grid.framesList, 0, R.id.frames_container);
        assertEquals(1, editor.stickerView.getBank().size());
        // Picking a frame closes the grid.
        assertNull("grid closed", editor.getSupportFragmentManager().findFragmentByTag("frames"));
    }

    @Test
    public void importedPictureIsCroppedErasedFilteredAndPlaced() throws Exception {
        editor.mainMenuFragment.importButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery's answer is a file Uri of a 300 by 200 red PNG.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(writeImage("picked.png", 300, 200))));
        cropAndReturn();

        BackgroundRemover remover = (BackgroundRemover) editor.getSupportFragmentManager().findFragmentByTag("BackgroundRemover");
        // The toggle switches the remover into erasing mode before the stroke.
        remover.getView().findViewById(R.id.remover_toogle).performClick();
        View image = remover.getView().findViewById(R.id.drawingImageView);
        touch(image, MotionEvent.ACTION_DOWN, 20, 300);
        // 20 move events from x 20 to 115 in 5 px steps, all at y 300.
        for (int x = 20; x < 120; x += 5) touch(image, MotionEvent.ACTION_MOVE, x, 300);
        touch(image, MotionEvent.ACTION_UP, 120, 300);
        // A finished stroke enables undo.
        assertTrue("the stroke can be undone", remover.getView().findViewById(R.id.iv_undo).isEnabled());
        // Done passes the erased picture on to the effects screen.
        remover.getView().findViewById(R.id.iv_done).performClick();
        idle();

        fragment_effects effects = (fragment_effects) editor.getSupportFragmentManager().findFragmentByTag("frag_effects");
        RecyclerView filters = effects.filtersFragment.recyclerView;
        // Thumbnails are built in the background; more than one item means entries beyond the
        // first have arrived.
        assertTrue("thumbnails built", TestServer.idleUntil(() -> filters.getAdapter().getItemCount() > 1));
        tapRow(filters, 1, R.id.thumbnail);
        effects.getView().findViewById(R.id.apply_effects).performClick();
        idle();
        // Applying the effect places the picture as the only sticker, which keeps its
        // originalBitmap.
        assertEquals(1, editor.stickerView.getBank().size());
        assertNotNull(editor.stickerView.currentstickerItem.originalBitmap);
        assertEquals(View.VISIBLE, editor.viewPager.getVisibility());
    }

    @Test
    public void filterStripAndBrightnessSliderRecolourThePreview() {
        Bitmap grey = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        grey.eraseColor(0xFF808080);
        // Applied to a mutable copy so grey itself stays unfiltered for the fragment built next.
        Bitmap expected = FilterPack.getFilterPack(editor).get(0).processFilter(grey.copy(Bitmap.Config.ARGB_8888, true));
        // Built directly on the grey picture, skipping the import and crop steps.
        fragment_effects effects = new fragment_effects(grey, editor);
        editor.getSupportFragmentManager().beginTransaction().add(R.id.work_space, effects, "frag_effects").commitNow();
        FiltersListFragment strip = effects.filtersFragment;
        // Waits until the strip's list exists and holds more than one item.
        assertTrue("thumbnails built", TestServer.idleUntil(() -> strip.recyclerView != null && strip.adapter.getItemCount() > 1));
        RecyclerView filters = strip.recyclerView;

        tapRow(filters, 0, R.id.thumbnail); // "Normal" carries an empty filter
        // Row 0 leaves the mid-grey pixel unchanged.
        assertEquals(0xFF808080, effects.effectBitmap.getPixel(5, 5));
        tapRow(filters, 1, R.id.thumbnail);
        // Row 1 matches the pack's filter at index 0, so the strip lists "Normal" first and the
        // pack after it.
        assertEquals(expected.getPixel(5, 5), effects.effectBitmap.getPixel(5, 5));

        EditFilterFragment adjust = effects.editFilterFragment;
        // The brightness bar exists only once the edit tab's view is created.
        assertTrue("edit tab shown", TestServer.idleUntil(() -> adjust.getView() != null));
        adjust.brightnessBar.setProgress(150); // +50
        // The preview is read right after the slider moves, with no looper idle in between.
        int brighter = ((BitmapDrawable) effects.previewImage.getDrawable()).getBitmap().getPixel(5, 5);
        // Only red is compared, against the filtered pixel from before the brightness change.
        assertTrue(Color.red(brighter) > Color.red(expected.getPixel(5, 5)));
    }

    /** Picks a picture from the gallery and crops it, which opens the background eraser. */
    void importPicture(boolean cropFileLost) throws Exception {
        editor.mainMenuFragment.importButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(writeImage("picked.png", 300, 200))));
        // cropFileLost is passed through so a test can make the editor's read of the crop fail.
        cropAndReturn(cropFileLost);
    }

    @Test
    public void textToolOpensItsPanelAfterTheEraserIsLeftByBack() throws Exception {
        importPicture(false);
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("BackgroundRemover"));
        // Back from the remover sends the user back to the cropper, started again for a result.
        editor.onBackPressed(); // back to the cropper, which the user leaves
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // The cropper's cancel comes back with no data.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        idle();
        editor.mainMenuFragment.textButton.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dialog_text_input)).setText("Hi");
        ask.findViewById(R.id.dialog_text_done).performClick();
        idle();
        // The text tool must still open its panel after the remover was left this way.
        assertNotNull("text panel shown", editor.findViewById(R.id.text_input));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are really decoded
    public void croppedPictureThatCannotBeOpenedClosesTheEraser() throws Exception {
        importPicture(true);
        assertEquals("The image can't be opened", ShadowToast.getTextOfLatestToast());
        // The failed read shows a toast and removes the remover.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("BackgroundRemover"));
    }

    @Test
    public void shapeGalleryWithNoShapeSelectedOpensNothing() {
        editor.mainMenuFragment.shapesButton.performClick();
        idle();
        tapRow(((newShape) editor.getSupportFragmentManager().findFragmentByTag("newshapes")).shapesList, 40, R.id.image_shapes);
        editor.getSupportFragmentManager().findFragmentByTag("collage_view_frames").getView().findViewById(R.id.done).performClick();
        idle();
        editor.checkShapeClicked();
        idle();
        View tools = editor.getSupportFragmentManager().findFragmentByTag("shapes").getView();
        // a tap beside the shape unselects it; the gallery button is tapped while the panel slides away
        RectF at = editor.stickerView.currentstickerItem.border;
        // 200 px beyond the border's lower right is empty poster, so the tap unselects the shape.
        touch(editor.stickerView, MotionEvent.ACTION_DOWN, at.right + 200, at.bottom + 200);
        touch(editor.stickerView, MotionEvent.ACTION_UP, at.right + 200, at.bottom + 200);
        assertNull(editor.stickerView.currentstickerItem);
        // The back stack size and banner visibility before the tap are kept to show the gallery
        // button changed neither.
        int entries = editor.getSupportFragmentManager().getBackStackEntryCount();
        int banner = editor.bannerLayout.getVisibility();
        tools.findViewById(R.id.shape_gallery).performClick();
        idle();
        assertEquals(entries, editor.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(banner, editor.bannerLayout.getVisibility());
    }

    @Test
    public void backgroundThatCannotBeWrittenIsReportedAndNotApplied() {
        // Added directly, without the main menu.
        Background_Fragment backgrounds = new Background_Fragment();
        editor.getSupportFragmentManager().beginTransaction().add(R.id.work_space, backgrounds, "bkgs").commitNow();
        shadowOf(editor.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a folder stands where the picked background is written, so writing it fails
        assertTrue(new File(backgrounds.createDownloadDir("Temp"), "UniqueImage.jpg").mkdirs());
        // Kept to check by identity that the canvas bitmap is not replaced.
        Bitmap canvas = editor.mainBitmap;
        tapRow(backgrounds.backgroundList, 0, R.id.frames_container);
        // The progress bar goes once the pick ends, whether it worked or failed.
        assertTrue("pick ended", TestServer.idleUntil(() -> backgrounds.progressBar.getVisibility() == View.GONE));
        // Opening a directory for writing throws FileNotFoundException, and the toast text starts
        // with that class name.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("FileNotFoundException"));
        assertEquals(canvas, editor.mainBitmap);
    }

    /** The filter strip's thumbnail builder thread, once it runs. */
    static Thread thumbnailBuilder() {
        // Scans every live thread's stack for a frame whose class name starts with
        // FiltersListFragment's, nested classes included; returns the first match or null.
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(FiltersListFragment.class.getName())))
                .map(e -> e.getKey()).findFirst().orElse(null);
    }

    /**
     * Opens the filter screen on a grey picture, then runs whileBuilding while the strip's
     * thumbnail builder waits at the thumbnail queue's lock; returns the builder.
     */
    Thread openFiltersAndHoldTheirBuilder(Runnable whileBuilding) {
        Bitmap grey = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        grey.eraseColor(0xFF808080);
        fragment_effects effects = new fragment_effects(grey, editor);
        // Holding ThumbnailsManager's class monitor makes the builder wait at that lock; leaving
        // the block on return releases it and lets the builder go on.
        synchronized (ThumbnailsManager.class) {
            editor.getSupportFragmentManager().beginTransaction().add(R.id.work_space, effects, "frag_effects").commitNow();
            // Waits until the builder thread shows up in a stack trace.
            assertTrue("builder started", TestServer.idleUntil(() -> thumbnailBuilder() != null));
            Thread builder = thumbnailBuilder();
            whileBuilding.run();
            return builder;
        }
    }

    @Test
    public void filterThumbnailsReachTheStripOnlyOnTheUiThread() throws Exception {
        // Nothing runs while the builder is held; the lock is released on return.
        Thread builder = openFiltersAndHoldTheirBuilder(() -> { });
        // Waits up to 10 s for the builder to finish its work.
        builder.join(10_000);
        FiltersListFragment strip = ((fragment_effects) editor.getSupportFragmentManager().findFragmentByTag("frag_effects")).filtersFragment;
        // Still 0 items: the builder's results go through the main looper, which has not run yet.
        assertEquals("the strip's list is unchanged until the UI thread runs", 0, strip.adapter.getItemCount());
        idle();
        // Once the looper runs, the thumbnails reach the strip.
        assertTrue(strip.adapter.getItemCount() > 1);
    }

    @Test
    public void editorClosedWhileFilterThumbnailsAreBuiltDoesNotCrash() throws Exception {
        // Crashes are reported on the builder thread, so the list must be thread-safe.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler receives uncaught exceptions from any thread that has none of its
        // own, here the builder.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The editor is destroyed while the builder is still held at the lock.
            Thread builder = openFiltersAndHoldTheirBuilder(() -> editorController.pause().stop().destroy());
            builder.join(10_000);
            assertFalse(builder.isAlive());
            // Any uncaught exception from the builder would show up in this list.
            assertEquals("builder crashes", Arrays.asList(), crashes);
        } finally {
            // Restored so later tests get the normal handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** The device's pictures as MediaStore lists them: one in the storage root, with no bucket name, and two in Camera. */
    public static class DevicePictures extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor uses the caller's column names; each row has three values, so the query
            // must ask for exactly three columns in this order, or addRow throws
            // IllegalArgumentException.
            MatrixCursor rows = new MatrixCursor(columns); // data, bucket name, bucket id
            // Bucket name null, as MediaStore gives for the storage root.
            rows.addRow(new Object[]{"/sdcard/root.jpg", null, 1});
            // Both Camera pictures share bucket id 2.
            rows.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg", "Camera", 2});
            rows.addRow(new Object[]{"/sdcard/DCIM/Camera/b.jpg", "Camera", 2});
            // The same three rows answer any Uri, selection or order.
            return rows;
        }

        @Override
        public boolean onCreate() {
            // True reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void picturePickerListsAPictureWithNoBucketName() {
        // Registered under MediaStore's authority so the picker's queries reach this provider.
        Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
        SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class).setup().get();
        idle();
        GridView buckets = picker.findViewById(R.id.grid);
        // Two buckets: the unnamed root and Camera, with both Camera pictures in one.
        assertEquals(2, buckets.getAdapter().getCount());
    }
}
