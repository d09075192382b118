/*
 * Runs the Album activity on two saved templates written straight to the app's templates
 * directory, then uses its preview dialog to share one, delete one and edit the one left. Each
 * action opens the preview again from the grid's first child, because the grid changes after the
 * delete.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.AlbumPkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.templates.TemplateConfig;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestServer;

/** The Album lists the saved templates; the preview's Share, Delete and Edit. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    static void savePoster(File dir, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // The bitmap is a plain 40 by 60 image: the test only needs a PNG that decodes, not
            // real content.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An empty JSON file is written next to each PNG so that deleting a template can be
        // checked to remove both files.
        new File(dir, name + ".json").createNewFile();
    }

    static Dialog openPreview(Album album) {
        RecyclerView grid = album.findViewById(R.id.recyclerViewGallery);
        // Clicks the first visible grid cell, then idles the main looper so the preview dialog is
        // shown before it is returned.
        grid.getChildAt(0).findViewById(R.id.media_img_bck).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsSharesDeletesAndEditsSavedTemplates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), TemplateConfig.templatesPath);
        dir.mkdirs();
        savePoster(dir, "first");
        savePoster(dir, "second");
        // The Album only lists files once the image-read permission has been granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        Album album = Robolectric.buildActivity(Album.class).setup().get();
        // The adapter stays null until the listing has finished, so waiting for it waits for the
        // load.
        assertTrue("listed", TestServer.idleUntil(() -> album.adapter != null));
        assertEquals(2, album.adapter.getItemCount());

        openPreview(album).findViewById(R.id.btn_shareTemplate).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertNotNull("share started", chooser);
        // Share starts a chooser whose wrapped intent is ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Item names end in .png, so removing that suffix gives the template name used for both
        // files.
        String deleted = album.adapter.items.get(0).getName().replace(".png", "");
        openPreview(album).findViewById(R.id.btn_deleteTemplate).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // The PNG, its JSON and the grid entry all go, leaving one item.
        assertTrue("deleted", TestServer.idleUntil(() -> !new File(dir, deleted + ".png").exists()));
        assertFalse(new File(dir, deleted + ".json").exists());
        assertEquals(1, album.adapter.getItemCount());

        String kept = album.adapter.items.get(0).getName().replace(".png", "");
        openPreview(album).findViewById(R.id.btn_editTemplate).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        // Edit reopens the template through the album; prefix and closes the Album.
        assertEquals("album;" + kept, edit.getStringExtra("image_name"));
        assertTrue(album.isFinishing());
    }
}
