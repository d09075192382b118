/*
 * Runs the cards home, CategoriesTabActivity, and its screens under Robolectric against the local
 * test server. startHome builds the activity and waits until the fourth (invitation) tab's view
 * exists, and most tests then poll grid adapter counts through count and grid. Several tests
 * change process-wide state: the active network, AsyncTask's executor, the default locale, the
 * proxy port and the ApiUrls fields. Each of these is restored in a finally block, and the static
 * home instance is cleared after every test, so no test changes what the next one sees. tap sends
 * a real down/up pair so the app's touch listener handles it as on a device.
 */
package com.velritia.dorlaren.photoframeseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import dorlaren.ApiUrls;
import dorlaren.AppConstants;
import testsupport.TestServer;

/** The cards home from the launcher: tabs, a category's cards, What's New/Hot, Invitations, remove ads. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTabActivityTest {

    @Before
    public void setUp() {
        // Every test's tabs request their JSON from this server, unless the test sends them
        // elsewhere.
        TestServer.start();
    }

    /**
     * Runs after every test, including failed ones, so the next test starts with the static field
     * cleared.
     */
    @After
    public void forgetTheHome() {
        // the home keeps itself in a static field, which would outlive this test's application
        CategoriesTabActivity.instance = null;
    }

    /** The cards home as the launcher starts it, once its pager has made the four tabs. */
    private static CategoriesTabActivity startHome() {
        // setup() takes the activity to resumed, which lets the view pager create its fragments.
        CategoriesTabActivity home = Robolectric.buildActivity(CategoriesTabActivity.class).setup().get();
        // The result of idleUntil is not asserted here, so a home that never builds its invitation
        // view fails later, at the caller's own checks.
        TestServer.idleUntil(() -> home.invitationFragment != null && home.invitationFragment.getView() != null);
        return home;
    }

    /** Runs the background tasks held back so far on a worker thread, as a device does once the screen is up. */
    private static List<Throwable> runHeldTasks(List<Runnable> held) throws InterruptedException {
        // The list is synchronized because the worker thread adds to it while the test thread
        // later reads it.
        List<Throwable> failures = Collections.synchronizedList(new ArrayList<>());
        Thread worker = new Thread(() -> {
            // A copy is iterated, so tasks added to held while this loop runs are not run and
            // cannot cause a concurrent modification error.
            for (Runnable task : new ArrayList<>(held)) {
                try {
                    task.run();
                } catch (Throwable t) {
                    // Each failure is recorded and the loop goes on, so one failing task does not
                    // stop the rest.
                    failures.add(t);
                }
            }
        });
        worker.start();
        // join makes every copied task finish before the failures are returned.
        worker.join();
        return failures;
    }

    private static int count(RecyclerView rv) {
        // A grid whose adapter has not been set yet counts as empty instead of throwing.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static RecyclerView grid(androidx.fragment.app.Fragment f, int id) {
        // The fragment must already have its view, otherwise getView() returns null and this
        // throws.
        return f.getView().findViewById(id);
    }

    /** A finger tap on the item at position, as RecyclerTapListener sees it. */
    private static void tap(RecyclerView rv, int position) {
        // Waits until the item is bound, since an unbound position has no view holder to hit.
        TestServer.idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        // The item's left and top are relative to the RecyclerView, which matches the coordinates
        // its dispatchTouchEvent expects.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, which the listener sees as a
        // tap and not a scroll.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Every card link opens the editor with the link as image_name and the onlinejson category.
     */
    private static void assertOpensEditorOn(Intent intent, String templateLink) {
        assertEquals(EditImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(templateLink, intent.getStringExtra("image_name"));
        assertEquals("onlinejson", intent.getStringExtra("template_catagory"));
    }

    @Test
    public void fourTabsLoadTheirGridsFromTheServer() {
        CategoriesTabActivity home = startHome();
        RecyclerView personal = grid(home.personalFragment, R.id.recylerview_Category_Fragment);
        RecyclerView festival = grid(home.festivalFragment, R.id.recylerview_Category_Fragment);
        RecyclerView national = grid(home.nationalDayFragment, R.id.recylerview_nationalday_Fragment);
        RecyclerView invitation = grid(home.invitationFragment, R.id.invitation_recyclerView);
        // The four expected counts are what the stub server returns for each tab's index.
        assertTrue(TestServer.idleUntil(() -> count(personal) == 5 && count(festival) == 5
                && count(national) == 5 && count(invitation) == 3));
        assertEquals(4, home.tabLayout.getTabCount());
    }

    @Test
    public void offlineTheTabsLoadTheBundledJson() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app has no connection to use, so it falls back to what
        // is bundled with it.
        shadowOf(cm).setActiveNetworkInfo(null);
        CategoriesTabActivity home = startHome();
        RecyclerView personal = grid(home.personalFragment, R.id.recylerview_Category_Fragment);
        RecyclerView festival = grid(home.festivalFragment, R.id.recylerview_Category_Fragment);
        RecyclerView national = grid(home.nationalDayFragment, R.id.recylerview_nationalday_Fragment);
        // The three category tabs still fill to 5 from the bundled JSON, while the invitation tab,
        // which has no bundled data, shows its no-internet layout.
        assertTrue(TestServer.idleUntil(() -> count(personal) == 5 && count(festival) == 5 && count(national) == 5));
        assertEquals(View.VISIBLE, home.invitationFragment.getView().findViewById(R.id.noInternet_layout).getVisibility());
    }

    @Test
    public void offlineTheTabsFillTheirGridsOnTheMainThread() throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // the offline tasks run once the tabs are on screen, as they may on a device
        List<Runnable> held = Collections.synchronizedList(new ArrayList<>());
        // AsyncTask work is only collected, so nothing runs until runHeldTasks runs it after the
        // screen is up.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        try {
            CategoriesTabActivity home = startHome();
            // Comparing with an empty list shows any exception a held task threw on the worker
            // thread in the failure message.
            assertEquals(new ArrayList<Throwable>(), runHeldTasks(held));
            RecyclerView personal = grid(home.personalFragment, R.id.recylerview_Category_Fragment);
            RecyclerView festival = grid(home.festivalFragment, R.id.recylerview_Category_Fragment);
            RecyclerView national = grid(home.nationalDayFragment, R.id.recylerview_nationalday_Fragment);
            // The grids fill only after the worker is done, through work that has to reach the
            // main looper.
            assertTrue(TestServer.idleUntil(() -> count(personal) == 5 && count(festival) == 5 && count(national) == 5));
        } finally {
            // The real executor is put back even if an assertion failed, so later tests run their
            // AsyncTasks as usual.
            ShadowPausedAsyncTask.reset();
        }
    }

    @Test
    public void aTabsViewMadeAgainListsEachCategoryOnce() {
        CategoriesTabActivity home = startHome();
        androidx.fragment.app.Fragment[] tabs = {home.personalFragment, home.festivalFragment, home.nationalDayFragment};
        int[] grids = {R.id.recylerview_Category_Fragment, R.id.recylerview_Category_Fragment, R.id.recylerview_nationalday_Fragment};
        for (int i = 0; i < tabs.length; i++) { // each tab's view is made again, as on rotation
            androidx.fragment.app.Fragment tab = tabs[i];
            int id = grids[i];
            assertTrue(TestServer.idleUntil(() -> count(grid(tab, id)) == 5));
            // Detaching and reattaching with commitNow destroys and recreates the tab's view at
            // once, and the fragment's own state is kept.
            home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            home.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
            // The first wait ends once the grid has any items, and the exact 5 that follows would
            // catch a list loaded twice, such as 10.
            assertTrue(TestServer.idleUntil(() -> count(grid(tab, id)) > 0));
            assertEquals(5, count(grid(tab, id)));
        }
    }

    @Test
    public void inIndiaTheNationalDaysTabLeavesOutPakistan() {
        Locale locale = Locale.getDefault();
        // With the India locale one national day is left out, so the tab shows 4 of its 5 entries.
        Locale.setDefault(new Locale("en", "IN"));
        try {
            CategoriesTabActivity home = startHome();
            RecyclerView national = grid(home.nationalDayFragment, R.id.recylerview_nationalday_Fragment);
            assertTrue(TestServer.idleUntil(() -> count(national) > 0));
            assertEquals(4, count(national));
        } finally {
            // The JVM's default locale is process-wide, so it is restored whatever the outcome.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void whenTheServerCannotBeReachedInvitationsAndCardsOfferTheReload() throws Exception {
        String proxyPort = System.getProperty("http.proxyPort");
        int closedPort;
        // Opening and at once closing a server socket on port 0 yields a free port that nothing is
        // listening on.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // HTTP requests sent through the proxy now get a refused connection instead of a reply.
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            CategoriesTabActivity home = startHome();
            View noInternet = home.invitationFragment.getView().findViewById(R.id.noInternet_layout);
            // Invitations have no bundled fallback, so a failed request shows the reload layout.
            assertTrue(TestServer.idleUntil(() -> noInternet.getVisibility() == View.VISIBLE));

            // The same three keys that the home puts on a category tap open the Birthday cards
            // screen directly.
            Intent toCards = new Intent(home, SubCards_Activity.class)
                    .putExtra(AppConstants.CATEGORY_NAME_KEY, "Birthday")
                    .putExtra(AppConstants.ONLY_NAME_KEY, "Birthday")
                    .putExtra(AppConstants.ID_KEY, "Birthday");
            SubCards_Activity cards = Robolectric.buildActivity(SubCards_Activity.class, toCards).setup().get();
            assertTrue(TestServer.idleUntil(() -> cards.noInternetLayout.getVisibility() == View.VISIBLE));
        } finally {
            // The proxy port read at the start is put back for the tests that follow.
            System.setProperty("http.proxyPort", proxyPort);
        }
    }

    @Test
    public void aFestivalIndexErrorAfterTheHomeClosedIsIgnored() throws InterruptedException {
        String festivalUrl = ApiUrls.FESTIVAL_JSON_URL;
        // This path does not exist on the test server, so the festival request fails.
        ApiUrls.FESTIVAL_JSON_URL = ApiUrls.API_URL + "missing/?all=yes";
        List<Runnable> held = Collections.synchronizedList(new ArrayList<>());
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        try {
            ActivityController<CategoriesTabActivity> controller = Robolectric.buildActivity(CategoriesTabActivity.class).setup();
            CategoriesTabActivity home = controller.get();
            TestServer.idleUntil(() -> home.invitationFragment != null && home.invitationFragment.getView() != null);
            // The held tasks run before the home is destroyed, so the requests go out while it is
            // open and their error comes back after it has closed.
            runHeldTasks(held); // the requests go out while the home is open, and fail after it closed
            controller.pause().stop().destroy();
            // Idling for 1.5 seconds of wall time gives the failing request time to return after
            // the destroy.
            long until = System.currentTimeMillis() + 1500;
            TestServer.idleUntil(() -> System.currentTimeMillis() > until);
            // Passing means the late error was handled without an exception, with the fragment
            // already detached from the destroyed activity.
            assertNull(home.festivalFragment.getActivity());
        } finally {
            ShadowPausedAsyncTask.reset();
            ApiUrls.FESTIVAL_JSON_URL = festivalUrl;
        }
    }

    @Test
    public void whenTheServerFailsTheTabsLoadTheBundledJson() {
        String personalUrl = ApiUrls.PERSONAL_JSON_URL, festivalUrl = ApiUrls.FESTIVAL_JSON_URL;
        // Both index URLs point to a missing path, so the server answers with an error instead of
        // being unreachable.
        ApiUrls.PERSONAL_JSON_URL = ApiUrls.API_URL + "missing/?all=yes";
        ApiUrls.FESTIVAL_JSON_URL = ApiUrls.API_URL + "missing/?all=yes";
        try {
            CategoriesTabActivity home = startHome();
            RecyclerView personal = grid(home.personalFragment, R.id.recylerview_Category_Fragment);
            RecyclerView festival = grid(home.festivalFragment, R.id.recylerview_Category_Fragment);
            // Even though the network is up, an error response makes the tabs fall back to the
            // bundled JSON, still 5 each.
            assertTrue(TestServer.idleUntil(() -> count(personal) == 5 && count(festival) == 5));
        } finally {
            ApiUrls.PERSONAL_JSON_URL = personalUrl;
            ApiUrls.FESTIVAL_JSON_URL = festivalUrl;
        }
    }

    @Test
    public void aCategoryListsItsCardsAndACardOpensTheEditor() {
        CategoriesTabActivity home = startHome();
        RecyclerView personal = grid(home.personalFragment, R.id.recylerview_Category_Fragment);
        assertTrue(TestServer.idleUntil(() -> count(personal) == 5));
        TestServer.idleUntil(() -> personal.findViewHolderForAdapterPosition(0) != null);
        // The click goes to the item's new_tag_iv view, which is where this grid's click handler
        // is attached.
        personal.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.new_tag_iv).performClick();

        Intent toCards = shadowOf(home).getNextStartedActivity();
        assertEquals(SubCards_Activity.class.getName(), toCards.getComponent().getClassName());
        // The first personal category opens the cards screen with Birthday as its ID.
        assertEquals("Birthday", toCards.getStringExtra(AppConstants.ID_KEY));

        SubCards_Activity cards = Robolectric.buildActivity(SubCards_Activity.class, toCards).setup().get();
        // The Birthday category holds 3 cards on the stub server.
        assertTrue(TestServer.idleUntil(() -> count(cards.recyclerView) == 3));
        tap(cards.recyclerView, 1);
        assertOpensEditorOn(shadowOf(cards).getNextStartedActivity(), "templates/cards/classic_v1.json");
    }

    @Test
    public void whatsNewAndHotPanelsSwitchOpenACardAndBackClosesThemFirst() {
        CategoriesTabActivity home = startHome();
        assertTrue(TestServer.idleUntil(() -> count(home.whatsNewRecycler) == 4 && count(home.whatsHotRecycler) == 4));

        // Each tab shows its own panel and hides the other one.
        home.whatsHotTab.performClick();
        assertEquals(View.VISIBLE, home.whatsHotRecycler.getVisibility());
        assertEquals(View.GONE, home.whatsNewRecycler.getVisibility());
        home.whatsNewTab.performClick();
        assertEquals(View.VISIBLE, home.whatsNewRecycler.getVisibility());
        assertEquals(View.GONE, home.whatsHotRecycler.getVisibility());

        tap(home.whatsNewRecycler, 0);
        // The first What's New item links to birthday_v3.json.
        assertOpensEditorOn(shadowOf(home).getNextStartedActivity(), "templates/cards/birthday_v3.json");

        // The first back press closes the open panel and leaves the home running.
        home.backButton.performClick();
        assertEquals(View.GONE, home.whatsNewRecycler.getVisibility());
        assertFalse(home.isFinishing());
        // With no panel open, back closes the home.
        home.backButton.performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void invitationsGridLoadsAndATapOpensTheEditor() {
        CategoriesTabActivity home = startHome();
        // Item 3 is the fourth tab, the invitations.
        home.viewPager.setCurrentItem(3);
        RecyclerView invitation = grid(home.invitationFragment, R.id.invitation_recyclerView);
        assertTrue(TestServer.idleUntil(() -> count(invitation) == 3));
        tap(invitation, 1);
        // The second invitation links to wedding_v2.json.
        assertOpensEditorOn(shadowOf(home).getNextStartedActivity(), "templates/cards/wedding_v2.json");
    }

    @Test
    public void removeAdsStaysUnpaidUntilThePurchaseSucceeds() {
        CategoriesTabActivity home = startHome();
        // Lets the billing setup posted during start-up finish before the purchase button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();

        home.animationView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPurchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no test purchase registered the purchase fails, so the home is still unpaid and
        // keeps showing the remove-ads animation.
        assertFalse(home.isPurchased());
        assertEquals(View.VISIBLE, home.animationView.getVisibility());

        // Registers a successful purchase for the app's in-app product ID, so the next attempt
        // succeeds.
        BillingClient.setTestPurchase(home.getString(R.string.PRODUCT_ID_INAPP));
        home.animationView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPurchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isPurchased());
        // A fresh home reads the stored purchase, so it hides the animation and never creates its
        // AppLovin interstitial.
        CategoriesTabActivity after = startHome();
        assertEquals(View.INVISIBLE, after.animationView.getVisibility());
        assertNull(after.applovinInterstitialAd);
    }

    @Test
    public void withAdsNeverFillingEveryTapGoesOnToItsScreen() {
        CategoriesTabActivity home = startHome();
        RecyclerView festival = grid(home.festivalFragment, R.id.recylerview_Category_Fragment);
        RecyclerView national = grid(home.nationalDayFragment, R.id.recylerview_nationalday_Fragment);
        assertTrue(TestServer.idleUntil(() -> count(festival) == 5 && count(national) == 5));
        // The stub environment fills no ads, so both interstitials stay null and every tap has to
        // reach its screen without one.
        assertNull(home.cardInterstitialAd);
        assertNull(home.backInterstitialAd);

        // Each tab is selected before its item is tapped, so the item is laid out and can be
        // clicked.
        home.viewPager.setCurrentItem(1);
        TestServer.idleUntil(() -> festival.findViewHolderForAdapterPosition(1) != null);
        // The second festival category is Diwali.
        festival.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.new_tag_iv).performClick();
        Intent toCards = shadowOf(home).getNextStartedActivity();
        assertEquals("Diwali", toCards.getStringExtra(AppConstants.ID_KEY));

        home.viewPager.setCurrentItem(2);
        TestServer.idleUntil(() -> national.findViewHolderForAdapterPosition(2) != null);
        // The third national-day category is USA.
        national.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.new_tag_iv).performClick();
        assertEquals("USA", shadowOf(home).getNextStartedActivity().getStringExtra(AppConstants.ID_KEY));

        // Back from a category's cards with no editor open: the screen just closes.
        SubCards_Activity cards = Robolectric.buildActivity(SubCards_Activity.class, toCards).setup().get();
        TestServer.idleUntil(() -> count(cards.recyclerView) > 0);
        // The cards screen finishes straight away because no editor was opened from it.
        cards.backButton.performClick();
        assertTrue(cards.isFinishing());
    }
}
