/*
 * Tests of the poster home that drive the real MainActivity, with the test server standing in for
 * the catalogue backend. They cover the online, offline and reconnect catalogue, the create-own
 * sizes, the crop of the default background, saved and shared templates, push notifications, the
 * permission request, recreation, and leaving while background work is still pending. Connectivity
 * is faked through the ConnectivityManager shadow, files are written into Robolectric's app and
 * storage folders, and MediaStore is replaced by providers defined in the test. startHome and
 * firstItem poll the main looper through TestServer.idleUntil, because the pager and the lists
 * fill asynchronously.
 */
package com.velritia.dorlaren.photoframeseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.messaging.RemoteMessage;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.firbaseservice.MyFirebaseMessagingService;
import com.yalantis.ucrop.UCropActivity;

import app.template2.TemplatePreviewDialog;
import app.templates.TemplateConfig;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import testsupport.TestServer;

/** The poster home's jobs, driven through the real MainActivity with the card-server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Started before every test, offline ones included, so a later switch back online finds it
        // ready.
        TestServer.start();
    }

    /**
     * Online installs a connected Wi-Fi NetworkInfo. Offline leaves no active network at all,
     * which is how ConnectivityManager reports no connection.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * setup() runs the activity through create, start and resume, but the pager adapter is set
     * later, so this polls until the adapter is present.
     */
    private static MainActivity startHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestServer.idleUntil(() -> home.viewPager != null && home.viewPager.getAdapter() != null));
        return home;
    }

    /** The first item view of the first shown RecyclerView with that id, after it has laid out. */
    private static View firstItem(Activity activity, int listId) {
        // The list is looked up again on each poll, because the fragment holding it may only
        // appear during the wait.
        TestServer.idleUntil(() -> {
            RecyclerView list = activity.findViewById(listId);
            return list != null && list.getChildCount() > 0;
        });
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(0);
    }

    /**
     * Writes a real 40×60 PNG so that code decoding the file gets a valid image. Missing parent
     * folders are created first.
     */
    private static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void catalogueFromServerFillsTheTabsAndATapOpensTheTemplate() {
        MainActivity home = startHome();
        assertTrue(TestServer.idleUntil(() -> home.templatesLoaded));
        // The server catalogue yields 13 tabs with "Flyer" first and two Flyer templates. The
        // tapped template reaches the editor as a JSON path with the "onlinejson" category.
        assertEquals(13, home.tabLayout.getTabCount());
        assertEquals("Flyer", home.tabLayout.getTabAt(0).getText().toString());
        assertEquals(2, home.templatesByCategory.get("Flyer").size());

        firstItem(home, R.id.rv_templates).findViewById(R.id.img_templates).performClick();

        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("templates/posters/flyer_sale.json", editor.getStringExtra("image_name"));
        assertEquals("onlinejson", editor.getStringExtra("template_catagory"));
    }

    @Test
    public void offlineShowsTheBundledCatalogueAndReloadOffersTheNoInternetDialog() {
        // Offline, the bundled catalogue still fills all 13 tabs, but Flyer holds a single
        // template marked offline.
        setOnline(false);
        MainActivity home = startHome();
        assertEquals(13, home.tabLayout.getTabCount());
        assertTrue(home.templatesByCategory.get("Flyer").get(0).isOffline());
        assertEquals(1, home.templatesByCategory.get("Flyer").size());

        // Reloading while offline shows a SweetAlertDialog. Once online, the same button loads the
        // server's two Flyer templates.
        home.findViewById(R.id.btn_reload_templates).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SweetAlertDialog && dialog.isShowing());

        setOnline(true);
        home.findViewById(R.id.btn_reload_templates).performClick();
        assertTrue(TestServer.idleUntil(() -> home.templatesLoaded));
        assertEquals(2, home.templatesByCategory.get("Flyer").size());
    }

    @Test
    public void reconnectingReloadsTheCatalogueFromTheServer() {
        setOnline(false);
        MainActivity home = startHome();
        // An offline start leaves templatesLoaded false, so the later true can only come from the
        // connectivity broadcast.
        assertFalse(home.templatesLoaded);

        setOnline(true);
        // The broadcast reaches the receiver the home registers, which reloads once the fake
        // network reports connected.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(TestServer.idleUntil(() -> home.templatesLoaded));
        assertFalse(home.templatesByCategory.get("Flyer").get(0).isOffline());
    }

    @Test
    public void createOwnOpensTheEditorOnABlankPosterOfTheChosenSize() {
        MainActivity home = startHome();
        home.findViewById(R.id.btn_CrOwn).performClick();

        // The first poster size opens the editor with the create-own flag set and the size string
        // "Flyer:600:800:size_flyer".
        firstItem(home, R.id.rv_posterSizes).findViewById(R.id.postersize_txtview).performClick();

        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("CreateOwn_ckeck", false));
        assertEquals("Flyer:600:800:size_flyer", editor.getStringExtra("image"));
    }

    /** The device gallery (MediaStore) for the crop test: the image's bytes are registered on the resolver. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 1; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public Cursor query(Uri uri, String[] p, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
    }

    @Test
    public void customCropsTheDefaultBackgroundThenOpensTheEditorOnIt() {
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore inserts to Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Uri inserted = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        java.io.ByteArrayOutputStream image = new java.io.ByteArrayOutputStream();
        // Bytes the app writes to the inserted URI are caught in `image`. Each later read returns
        // a fresh stream over those same bytes, so the crop screen loads what the home saved.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(inserted, image);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(inserted,
                () -> new java.io.ByteArrayInputStream(image.toByteArray()));
        MainActivity home = startHome();
        home.findViewById(R.id.btn_CrOwn).performClick();
        RecyclerView sizes = (RecyclerView) firstItem(home, R.id.rv_posterSizes).getParent();
        // The last poster size in the list is the custom one; clicking its image starts the crop
        // for a result.
        sizes.getChildAt(sizes.getChildCount() - 1).findViewById(R.id.img_catagories).performClick();

        Intent cropIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        ArrayList<View> done = new ArrayList<>();
        // The Done control is found by its text or its content description, since it may be an
        // icon.
        crop.getWindow().getDecorView().findViewsWithText(done, "Done",
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        done.get(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();

        // Passing the crop's own result back to the home makes it start the editor on a file URI
        // that must hold the cropped bytes.
        shadowOf(home).receiveResult(cropIntent, Activity.RESULT_OK, result);

        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        Uri cropped = Uri.parse(editor.getStringExtra("image"));
        assertTrue(new File(cropped.getPath()).length() > 0);
    }

    @Test
    public void myTemplatesListsTheSavedPostersAndATapOpensThePreview() throws Exception {
        // where the editor saves a poster: NAME.png beside NAME.json in files/Templates
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), TemplateConfig.templatesPath);
        // A PNG with an empty JSON beside it is enough for the saved poster to be listed. Editing
        // it passes "album;poster1" as the image name.
        writePng(new File(saved, "poster1.png"));
        new File(saved, "poster1.json").createNewFile();
        MainActivity home = startHome();
        home.findViewById(R.id.btn_myTemplates).performClick();

        firstItem(home, R.id.recyclerViewGallery).findViewById(R.id.media_img_bck).performClick();

        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof TemplatePreviewDialog);
        preview.findViewById(R.id.btn_editTemplate).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("album;poster1", edit.getStringExtra("image_name"));
    }

    @Test
    public void sharedTemplatesListsThePosterFilesAndOpensOrSharesThemThroughTheProvider() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The external storage root is set to the parent of Downloads, so the public Downloads
        // folder lies under the faked storage.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        writePng(new File(downloads, "PM_shared.png"));
        MainActivity home = startHome();
        home.findViewById(R.id.btn_openPoster).performClick();

        View item = firstItem(home, R.id.recyclerViewShared);
        item.findViewById(R.id.img_poster).performClick();
        // Opening and sharing go through a chooser, so the real intent is read from EXTRA_INTENT.
        // Its URI carries the app's "<package>.provider" authority.
        Intent open = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(home.getPackageName() + ".provider", open.getData().getAuthority());
        item.findViewById(R.id.img_poster).performLongClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A non-null stream shows the provider serves the shared file.
        assertNotNull(home.getContentResolver().openInputStream(stream));

        // after 4 s the PM_ files are copied into the app's own posters folder
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(new File(home.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/Posters"), "PM_shared.png").exists());
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensTheCardsHome() {
        Bundle message = new Bundle();
        message.putString("from", "sender");
        // The gcm.notification keys give the RemoteMessage a notification part with this title and
        // body.
        message.putString("gcm.notification.title", "New cards");
        message.putString("gcm.notification.body", "Festival cards are here");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New cards", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification's PendingIntent must open CategoriesTabActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CategoriesTabActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void startingTheHomeAsksForCameraAndStoragePermissions() {
        MainActivity home = startHome();
        // The home asks for permissions with request code 123.
        assertEquals(123, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aSectionFirstOpenedAfterRotationShowsItsContent() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.idleUntil(() -> controller.get().viewPager != null);
        // recreate() destroys the first instance and builds a new one, which must set up its own
        // pager again.
        MainActivity home = controller.recreate().get();
        assertTrue(TestServer.idleUntil(() -> home.viewPager != null && home.viewPager.getAdapter() != null));

        home.findViewById(R.id.btn_CrOwn).performClick();

        assertNotNull(firstItem(home, R.id.rv_posterSizes));
    }

    @Test
    public void aTemplateTappedAfterRotationOpensFromTheNewHome() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        // The catalogue is loaded before the rotation, so the new home gets a chance to reload or
        // restore it. The tap must then set posterName on that new instance.
        TestServer.idleUntil(() -> controller.get().templatesLoaded);
        MainActivity home = controller.recreate().get();
        assertTrue(TestServer.idleUntil(() -> home.templatesLoaded));

        firstItem(home, R.id.rv_templates).findViewById(R.id.img_templates).performClick();

        assertEquals("Flyer", home.posterName);
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
    }

    /** A gallery that cannot take the image's bytes, e.g. without the storage permission. */
    public static class DeniedGallery extends Gallery {
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "2"); }
        @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            throw new java.io.FileNotFoundException("no storage permission");
        }
    }

    @Test
    public void customSizeWhenTheGalleryRefusesTheImageStaysOnTheHome() {
        Robolectric.setupContentProvider(DeniedGallery.class, MediaStore.AUTHORITY);
        MainActivity home = startHome();
        home.findViewById(R.id.btn_CrOwn).performClick();
        RecyclerView sizes = (RecyclerView) firstItem(home, R.id.rv_posterSizes).getParent();

        sizes.getChildAt(sizes.getChildCount() - 1).findViewById(R.id.img_catagories).performClick();

        assertEquals("Could not save the background image", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDataOnlyPushMessageShowsNoNotification() {
        Bundle message = new Bundle();
        // Without gcm.notification keys the message carries data only, so no notification is
        // posted.
        message.putString("from", "sender");
        message.putString("category", "Festival");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void leavingMyTemplatesBeforeTheyAreListedIsNoCrash() {
        // Queued AsyncTasks are held here until runAll, letting the test choose when background
        // work runs relative to the activity's lifecycle.
        PausedExecutorService background = new PausedExecutorService(); // holds the AsyncTasks
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the home's start-up tasks so the pager can fill.
        background.runAll();
        assertTrue(TestServer.idleUntil(() -> controller.get().viewPager != null && controller.get().viewPager.getAdapter() != null));
        controller.get().findViewById(R.id.btn_myTemplates).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(controller.get().albumFragment.isAdded());

        controller.pause().stop().destroy(); // the user leaves while the list is loading
        // Exactly one task is still pending, the My Templates listing, and it runs only after the
        // destroy. Idling the looper then delivers its result to the dead activity; the test
        // passes if nothing throws.
        assertEquals(1, background.runAll());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void leavingSharedTemplatesWithinFourSecondsCopiesNothing() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        writePng(new File(downloads, "PM_shared.png"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        assertTrue(TestServer.idleUntil(() -> home.viewPager != null && home.viewPager.getAdapter() != null));
        home.findViewById(R.id.btn_openPoster).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.openPosterFragment.isAdded());

        // Destroying before the 4 s delay ends, then letting 5 s pass, must leave the posters
        // folder without the copy.
        controller.pause().stop().destroy(); // the user leaves at once
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(new File(home.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/Posters"), "PM_shared.png").exists());
    }
}
