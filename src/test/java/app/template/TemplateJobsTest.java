/*
 * Drives EditImageActivity under Robolectric against the local test server, which is started
 * before each test. startEditor builds the launch intent and runs the activity through setup.
 * openEditor then polls until at least one text sticker exists and the wait dialog is gone, and
 * every content check relies on that. tap sends a short down/up pair to a text sticker and waits
 * for the text panel. saveTemplate writes template JSON straight into the app's templates
 * directory, and the album; prefix reopens it, so each template version from 1 to 3 is tried
 * against the loader.
 */
package app.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import app.templates.TemplateConfig;
import com.koushikdutta.async.AsyncSSLSocket;
import com.koushikdutta.async.http.SimpleMiddleware;
import com.koushikdutta.ion.Ion;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.AlbumPkg.Album;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view.TextStickerView;
import com.velritia.dorlaren.photoframeseditor.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestServer;

/** Opening a template in the editor (online JSON, access code, saved) and saving one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured to fit its box
public class TemplateJobsTest {

    @Before
    public void startServer() {
        // Each test loads its templates over HTTP, so the server has to be running before the
        // activity is built.
        TestServer.start();
    }

    /** The editor as EditImageActivity.startTemplate starts it on a template (-1, -1). */
    static EditImageActivity startEditor(String name, String temcat) {
        // x and y of -1 together with CreateOwn_ckeck false select the template path instead of a
        // user photo, and extra_output is left empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                .putExtra("CreateOwn_ckeck", false).putExtra("image_name", name)
                .putExtra("x", -1).putExtra("y", -1).putExtra("template_catagory", temcat)
                .putExtra("categoryname", "Templt").putExtra("extra_output", "");
        // setup() runs create, start, resume and visible, so the activity's own loading has begun
        // by the time it is returned.
        return Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
    }

    static EditImageActivity openEditor(String name, String temcat) {
        EditImageActivity editor = startEditor(name, temcat);
        // The first text sticker alone is not enough, because the content is only complete once
        // the wait dialog has been dismissed as well.
        assertTrue("template loaded", TestServer.idleUntil(() -> editor.textStickerCount > 0 && !editor.waitDialog.isShowing()));
        return editor;
    }

    static void tap(TextStickerView textView) {
        // The tap lands on the centre of the text's own rectangle, so it hits the text and not the
        // sticker's empty border.
        RectF text = textView.getTextRect();
        textView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, text.centerX(), text.centerY(), 0));
        // The up event comes 10 ms after the down at the same point, so the view reads it as a tap
        // rather than a drag.
        textView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, text.centerX(), text.centerY(), 0));
        // This only waits for the text panel and does not assert on it, so callers check testFrame
        // themselves.
        TestServer.idleUntil(() -> ((EditImageActivity) textView.getContext()).testFrame.getVisibility() == View.VISIBLE);
    }

    @Test
    public void opensAnOnlineJsonTemplate() {
        EditImageActivity editor = openEditor("templates/posters/flyer_sale.json", "onlinejson");
        assertEquals("Big Sale", editor.textViews[0].getmText());
        // A single entry in the bank means the flyer's one shape loaded once and was not
        // duplicated.
        assertEquals(1, editor.stickerView.bank.size());
        assertNotNull(editor.mainBitmap);

        // a tap on the template's text opens the text editor on it
        tap(editor.textViews[0]);
        assertEquals(View.VISIBLE, editor.testFrame.getVisibility());

        // the template text's first change can be undone
        boolean bold = editor.textViews[0].isBold();
        // The bold button lives in the AddTextFragment view that the tap opened, so it only exists
        // after tap has returned.
        editor.getSupportFragmentManager().findFragmentByTag("AddTextFragment").getView().findViewById(R.id.btn_bold).performClick();
        assertEquals(!bold, editor.textViews[0].isBold());
        // Undo has to restore the value read before the change, which shows the first edit to a
        // loaded text was recorded.
        editor.findViewById(R.id.btn_undo).performClick();
        assertEquals(bold, editor.textViews[0].isBold());
    }

    @Test
    public void opensAnImageTemplateAsTheBackground() throws Exception {
        EditImageActivity editor = startEditor("thumbs/posters/flyer_sale.png", "onlinejson");
        // The width is read from the stub PNG with ImageIO, so the check needs the decoded
        // background to keep the file's own width, unscaled.
        int servedWidth = javax.imageio.ImageIO.read(new File("stubs/cardserver-data/cards-api.example/thumbs/posters/flyer_sale.png")).getWidth();
        // An image name with the onlinejson category is tried as a plain background, so this test
        // waits on mainBitmap instead of on text stickers.
        assertTrue("background loaded", TestServer.idleUntil(() -> editor.mainBitmap != null
                && editor.mainBitmap.getWidth() == servedWidth && !editor.waitDialog.isShowing()));
    }

    @Test
    public void opensASharedTemplateByAccessCode() {
        java.util.List<Object> sentOn = new java.util.ArrayList<>(); // the connection of each access-code request
        // Records the socket of every request whose path contains ImageDownload, so the test can
        // see how the access-code request was sent.
        SimpleMiddleware recorder = new SimpleMiddleware() {
            @Override
            public void onRequestSent(OnRequestSentData data) {
                if (data.request.getUri().getPath().contains("ImageDownload")) sentOn.add(data.socket);
            }
        };
        // The middleware goes into the shared default Ion client, which is why it is removed again
        // at the end of the test.
        Ion.getDefault(RuntimeEnvironment.getApplication()).getHttpClient().insertMiddleware(recorder);

        // The name is passed through exactly as written, and an empty category leaves the
        // template's own category to be applied.
        EditImageActivity editor = openEditor("ps;DEMO1234:7", "");
        assertEquals("Happy Birthday", editor.textViews[0].getmText());
        assertEquals("Birthday", editor.templateCategory);
        // the app key and the access code travel encrypted
        assertEquals(1, sentOn.size());
        // Exactly one matching request, and it went over an SSL socket.
        assertTrue("sent over TLS", sentOn.get(0) instanceof AsyncSSLSocket);
        Ion.getDefault(RuntimeEnvironment.getApplication()).getHttpClient().getMiddleware().remove(recorder);
    }

    @Test
    public void savedTemplateOpensAgainWithTheSameContent() {
        EditImageActivity editor = openEditor("templates/cards/wedding_v2.json", "onlinejson");
        // The background width is kept so the reopened template can be checked against it.
        int bkgWidth = editor.mainBitmap.getWidth();
        tap(editor.textViews[0]); // saved with the text panel open, laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, editor.testFrame.getVisibility());
        // Apply opens the save dialog, and the latest dialog is the one with the name field and
        // the save button.
        editor.findViewById(R.id.apply).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.save_name)).setText("mine");
        save.findViewById(R.id.btn_save).performClick();

        File dir = new File(editor.getFilesDir(), TemplateConfig.templatesPath);
        // A one-element array lets the polling lambda keep the matching intent, since a local
        // captured by a lambda cannot be reassigned.
        Intent[] album = new Intent[1];
        assertTrue("saved, then the Album opened", TestServer.idleUntil(() -> {
            // Started activities are drained one at a time, so any other intents pass by until the
            // Album one shows up.
            Intent next = shadowOf(editor).getNextStartedActivity();
            if (next != null && Album.class.getName().equals(next.getComponent().getClassName())) album[0] = next;
            return album[0] != null;
        }));
        assertTrue(new File(dir, "mine.json").exists());
        // the image holds the text, drawn in its colour where it stands on the poster
        Matrix toImage = new Matrix();
        // Inverting the image view's matrix turns on-screen text coordinates into pixel
        // coordinates of the saved bitmap.
        editor.imageView.getImageMatrix().invert(toImage);
        RectF text = new RectF(editor.textViews[0].getTextRect());
        toImage.mapRect(text);
        Bitmap png = BitmapFactory.decodeFile(new File(dir, "mine.png").getPath());
        int textPixels = 0;
        // The bounds are clamped to the bitmap, so a text box that reaches past the image cannot
        // index outside the PNG.
        for (int x = Math.max(0, (int) text.left); x < Math.min(png.getWidth(), text.right); x++)
            for (int y = Math.max(0, (int) text.top); y < Math.min(png.getHeight(), text.bottom); y++)
                if (Math.abs(Color.red(png.getPixel(x, y)) - 0x8D) + Math.abs(Color.green(png.getPixel(x, y)) - 0x6E)
                        + Math.abs(Color.blue(png.getPixel(x, y)) - 0x63) < 30) textPixels++;
        // More than 20 matching pixels shows that text was drawn into the image at that place,
        // without needing exact glyph shapes.
        assertTrue("text pixels: " + textPixels, textPixels > 20);

        // The album; prefix reopens the template saved as mine from local storage.
        EditImageActivity again = openEditor("album;mine", "");
        assertEquals("Best Wishes", again.textViews[0].getmText());
        assertEquals(1, again.textStickerCount);
        // The bank holds two stickers after saving, while stickerTags keeps track of which of them
        // are shapes.
        assertEquals(2, again.stickerView.bank.size());
        assertEquals(1, again.stickerTags.size()); // one of them a shape
        assertEquals(bkgWidth, again.mainBitmap.getWidth());
        // The first sticker in each bank's iteration order is compared, and the 2-pixel tolerance
        // absorbs rounding from saving and loading.
        sticker.StickerItem before = editor.stickerView.bank.values().iterator().next();
        sticker.StickerItem after = again.stickerView.bank.values().iterator().next();
        assertEquals(before.frame.left, after.frame.left, 2f);
        assertEquals(before.frame.top, after.frame.top, 2f);
        assertEquals(before.frame.width(), after.frame.width(), 2f);
        assertEquals(editor.textViews[0].getLeft_value(), again.textViews[0].getLeft_value(), 2f);
        assertEquals(editor.textViews[0].getTop_value(), again.textViews[0].getTop_value(), 2f);
    }

    static JSONObject sampleCard() throws Exception {
        // The path is relative to the test's working directory, and the stub file is read fresh on
        // every call.
        return new JSONObject(new String(Files.readAllBytes(Paths.get(
                "stubs/cardserver-data/cards-api.example/templates/cards/birthday_v3.json")), StandardCharsets.UTF_8));
    }

    /** The sample card's text entry, with another text. */
    static JSONObject text(String value) throws Exception {
        // Because put returns the same object, the result is the first text entry of template[0]
        // with its text replaced, and it is independent of every other call.
        return sampleCard().getJSONArray("template").getJSONObject(0).getJSONArray("textviews").getJSONObject(0).put("text", value);
    }

    /** Saves the sample card as template NAME of that version, with these texts and no shapes. */
    static void saveTemplate(String name, int version, JSONObject... texts) throws Exception {
        JSONObject card = sampleCard();
        // The version is stored as a string, the form this test writes for every version number.
        card.put("version", String.valueOf(version));
        // The chained put acts on the same template object, so its shapes become empty and its
        // textviews become exactly the given entries, in order.
        card.getJSONArray("template").getJSONObject(0).put("shapes", new JSONArray()).put("textviews", new JSONArray(texts));
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), TemplateConfig.templatesPath);
        // mkdirs makes the templates directory if it is missing, and Files.write then replaces any
        // earlier file of the same name.
        dir.mkdirs();
        Files.write(new File(dir, name + ".json").toPath(), card.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aTextThatCannotBeLoadedIsSkippedAndTheOtherTextsLoad() throws Exception {
        // The same case runs for versions 1 to 3, so each version's text loading is covered.
        for (int version = 1; version <= 3; version++) {
            JSONObject broken = text("Broken");
            // A text entry without bg_chk cannot be loaded, so only the following entry is
            // expected.
            broken.remove("bg_chk"); // as saved for a text with both a background colour and image
            saveTemplate("broken" + version, version, broken, text("Second"));

            EditImageActivity editor = openEditor("album;broken" + version, "");
            // The broken entry is skipped and does not stop loading, leaving one sticker whose
            // text is the second entry.
            assertEquals(1, editor.textStickerCount);
            assertEquals("Second", editor.textViews[0].getmText());
        }
    }

    @Test
    public void anEmptyTextKeepsItsSize() throws Exception {
        for (int version = 1; version <= 3; version++) {
            // An empty text comes first, followed by an ordinary one.
            saveTemplate("empty" + version, version, text(""), text("Second"));

            EditImageActivity editor = openEditor("album;empty" + version, "");
            // Both entries load, so the empty text still gets a sticker.
            assertEquals(2, editor.textStickerCount);
            // The empty text still has a 40-pixel paint size, within 0.5, and the message names
            // the version that failed.
            assertEquals("v" + version, 40f, editor.textViews[0].textPaint.getTextSize(), 0.5f);
        }
    }
}
