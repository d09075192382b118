/*
 * Hosts the category browser: a four-tab pager of category fragments, two collapsible "What's New"
 * and "What's Hot" card grids, and the ad and in-app purchase plumbing around them. On create it
 * reads the stored purchase flag; without it, it connects to billing and loads banner and
 * interstitial ads, and with it, it hides the purchase animation and disables ads. Card lists come
 * from two Volley requests queued by a background task, whose main-thread callbacks fill the
 * models and grid adapters. Tapping a grid cell maps its position back to the model and opens the
 * editor on that template. Back collapses an open grid first, otherwise finishes, optionally after
 * a back interstitial.
 */
package com.velritia.dorlaren.photoframeseditor;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.BaseActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.fragments.FragmentFestival;
import com.velritia.dorlaren.photoframeseditor.fragments.FragmentInvitation;
import com.velritia.dorlaren.photoframeseditor.fragments.FragmentNationalDay;
import com.velritia.dorlaren.photoframeseditor.fragments.FragmentPersonal;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.common.collect.ImmutableList;

import utils.NetworkUtils;

import models.CardModel;

import app.adapters.ImageListAdapter;

import dorlaren.ApiUrls;
import dorlaren.CategoryPurchaseDialog;
import dorlaren.RecyclerTapListener;

import listeners.TabListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own AppLovin interstitial listener, so the MaxAdListener callbacks near the end
 * drive reloading and retry backoff for applovinInterstitialAd.
 */
public class CategoriesTabActivity extends BaseActivity implements TabListener, MaxAdListener {

    private LinearLayout tabToolbar;
    RelativeLayout hotSectionLayout;
    RelativeLayout newSectionLayout;
    private LinearLayout whatsHotLayout;
    private LinearLayout tabSeparator;
    TabLayout tabLayout;
    Button calendarButton, reminderButton;
    ViewPager viewPager;
    FragmentPagerAdapter pagerAdapter;
    FragmentPersonal personalFragment;
    FragmentFestival festivalFragment;
    FragmentNationalDay nationalDayFragment;
    FragmentInvitation invitationFragment;
    RecyclerView whatsNewRecycler;
    TextView whatsNewTab;
    TextView whatsHotTab;
    RecyclerView whatsHotRecycler;
    public ArrayList<String> newCardPaths;
    public ArrayList<String> hotCardPaths;
    public ArrayList<String> allCardPaths;
    StaggeredGridLayoutManager newLayoutManager;
    StaggeredGridLayoutManager hotLayoutManager;
    ImageListAdapter hotAdapter;
    TextView whatsNewCount;
    LinearLayout bannerContainer;
    /**
     * Set in onCreate to the latest created activity and read through getInstance, including from
     * this class's own back handling before finishing.
     */
    public static CategoriesTabActivity instance;
    /**
     * Cleared through the static instance right before the activity finishes on back; nothing in
     * this class sets it to true.
     */
    public boolean adsShown;
    public View frameLayout;
    /**
     * Lower-cased two-letter region of the default locale, computed once per activity instance at
     * construction time.
     */
    public String countryCode = Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
    /**
     * Holds the running CardLoaderTask so its state can be inspected; it is only assigned when the
     * network check in onCreate passes, otherwise it stays null.
     */
    public AsyncTask<String, Void, List<String> []> loadTask;
    ProgressDialog loadingDialog;
    private final String logTag = "myfilters";
    /**
     * Consecutive AppLovin load failures; drives the exponential delay in onAdLoadFailed and
     * resets to zero in onAdLoaded.
     */
    private int adRetryCount;
    /**
     * Null until the AdMob load callback delivers an ad, and set back to null once shown or after
     * a failure, so a non-null value means an ad is ready to show on back.
     */
    public InterstitialAd backInterstitialAd;
    public InterstitialAd cardInterstitialAd;
    public MaxInterstitialAd applovinInterstitialAd;
    TextView  whatsHotCount;
    ImageView backButton;
    ImageListAdapter newAdapter = null;
    public int selectedIndex = 0;

    /**
     * Card models in server order; index i matches the i-th thumbnail shown in the matching grid,
     * which the tap handlers rely on to map a position back to a card.
     */
    public List<CardModel> newItems = new ArrayList<CardModel>();
    public List<CardModel> hotItems = new ArrayList<CardModel>();

    LinearLayout bannerContainerLayout;
    private FirebaseAnalytics analytics;
    LottieAnimationView animationView;
    Switch notificationSwitch;
    LinearLayout admobBannerContainer;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Latest purchase seen by the billing listener; onPurchaseComplete reads it to acknowledge, so
     * storePurchase must set it before scheduling that call.
     */
    private Purchase purchase;
    /**
     * Filled by queryProductDetails and needed by launchPurchaseFlow; stays null until the product
     * query returns a non-empty list.
     */
    private ProductDetails productDetails;
    /**
     * Only created by startBillingConnection, which onCreate skips when the purchase flag is
     * already stored, so it can be null for the activity's whole lifetime.
     */
    private BillingClient billingClient;
    /**
     * Receives results of any purchase flow started from launchPurchaseFlow; an "already owned"
     * result is treated like a successful buy and stores the flag directly.
     */
    private final PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            // 0 = OK
            if (billingResult.getResponseCode() == 0 && list != null) {
                // Each returned purchase is routed through storePurchase, which only reacts to
                // those in the purchased state, so pending purchases are recorded but not
                // completed.
                for (Purchase purchase : list) {
                    storePurchase(purchase);
                }
            }
            // 7 = item already owned
            else if (billingResult.getResponseCode() == 7) {
                Toast.makeText(getApplicationContext(),"Item Already owned", Toast.LENGTH_SHORT).show();
                // Stores the flag and recreates the activity, so the new instance starts with ads
                // hidden and billing skipped.
                setPurchased(true);
            }
            // 1 = user canceled the purchase flow
            else if (billingResult.getResponseCode() == 1) {
                Log.i(logTag, "onPurchasesUpdated: Purchase Canceled");
            } else {
                // Any other error code.
                Log.i(logTag, "onPurchasesUpdated: Error");
            }
        }
    };

    /**
     * Creates the AppLovin interstitial with this activity as both context and listener, then
     * starts the first load; later loads happen in the listener callbacks below.
     */
    private void loadInterstitialAd()
    {
        applovinInterstitialAd = new MaxInterstitialAd(getResources().getString(R.string.interstitialAd_id_applovin), this );
        applovinInterstitialAd.setListener(this);
        applovinInterstitialAd.loadAd();
    }

    /**
     * Records the purchase for onPurchaseComplete and, only when its state is purchased, hands
     * completion to the UI thread, since billing listeners may not run there and the completion
     * shows a Toast and recreates the activity.
     */
    private void storePurchase(Purchase purchase)
    {
        this.purchase = purchase;
        // 1 = purchased
        if (purchase.getPurchaseState() == 1) {
            CategoriesTabActivity.this.runOnUiThread(this::onPurchaseComplete);
        }
    }

    /**
     * Computes an anchored adaptive banner size for the full screen width, converted from pixels
     * to density-independent pixels.
     */
    private AdSize buildAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.

        Display display = this.getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();

        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Worked example: a 1080 px wide screen at density 2.75 gives 1080 / 2.75 = 392.7,
        // truncated to 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Queues a GET for a JSON array of cards and returns a list at once; the response listener,
     * delivered on the main thread by Volley, appends thumbnail links to that same list and fills
     * hotItems and the hot grid.
     */
    private ArrayList<String> fetchHotCards(String url) {
        // This instance is both the return value and the list the listener later fills, so callers
        // holding it see the paths appear once the response arrives.
        ArrayList<String> cardsPath = new ArrayList<String>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        try
                        {
                            JSONObject jsonObject = null;
                            String id;
                            String category;
                            String nameOfCard;
                            String cardThumbLink;
                            String cardJsonLink;

                            // Each element must carry the keys id, name, category,
                            // template_json_link and thumbnail_link; a missing key throws a
                            // JSONException, aborting the loop and landing in the outer catch with
                            // the items added so far kept.
                            for (int i = 0; i < response.length(); i++) {
                                jsonObject = (JSONObject) response.get(i);
                                Log.d(logTag, " JsonObject  " + jsonObject.toString());

                                id = jsonObject.getString("id");
                                nameOfCard = jsonObject.getString("name");
                                category = jsonObject.getString("category");
                                cardJsonLink = jsonObject.getString("template_json_link");
                                cardThumbLink = jsonObject.getString("thumbnail_link");

                                Log.d(logTag, "JsonResponse  \n\n" + id + "\n\n" + category + "\n\n\n\n" + cardThumbLink + "\n\n" + nameOfCard + "\n\n" + cardJsonLink);

                                // Appended, never replaced, so index i here stays aligned with
                                // thumbnail index i in cardsPath.
                                hotItems.add(new CardModel(nameOfCard, category, cardJsonLink, cardThumbLink));

                                cardsPath.add(cardThumbLink);
                            }
                            // Makes the field point at the filled list, the same object returned
                            // earlier from this method.
                            hotCardPaths = cardsPath;
                            Log.d(logTag,"Whats Hot Model Size = "+ hotItems.size());
                            Log.d(logTag,"Whats Hot Array List = "+ hotCardPaths.size());

                            // Padded with spaces on both sides, e.g. 12 items shows as " 12 ".
                            whatsHotCount.setText(" " + hotItems.size() +" ");

                            ArrayList<String> pathsList = new ArrayList<String>();

                            try{
                                // Builds the absolute URL list one path at a time and after each
                                // step refreshes the adapter with the list so far; with three
                                // paths the adapter ends holding all three BASE_URL-prefixed URLs.
                                for (int i = 0; i < hotCardPaths.size(); i++) {

                                    Log.d(logTag,"Get Item Size is" + hotCardPaths.size());

                                    if(i < hotCardPaths.size())
                                    {
                                        pathsList.add(ApiUrls.BASE_URL + hotCardPaths.get(i));
                                        Log.d(logTag, "Cards path are ==> " + ApiUrls.BASE_URL + hotCardPaths.get(i));
                                        // Clearing before addImages keeps the adapter from
                                        // duplicating entries, because pathsList is re-added whole
                                        // on every iteration.
                                        hotAdapter.imagePaths.clear();
                                        hotAdapter.addImages(pathsList);
                                        hotAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            catch (IndexOutOfBoundsException exObj)
                            {
                                //do nothing
                            }
                        }
                        catch(Exception ex){
                            // Any parse or UI error is only printed; the grid keeps whatever it
                            // showed before.
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(logTag, "Error occur in Response => " + error.getMessage());
            }
        });
        // add json array request to the request queue
        Volley.newRequestQueue(CategoriesTabActivity.this).add(jsonArrayRequest);
        // Empty at the time of return; filled later by the listener above.
        return cardsPath;
    }

    // Currently running instance of this activity
    public static CategoriesTabActivity getInstance(){
        return  instance;
    }

    /**
     * Same request, parsing and adapter refresh flow as fetchHotCards, but writes to newItems,
     * newCardPaths, the new-card counter and newAdapter.
     */
    private ArrayList<String> fetchNewCards(String url) {
        ArrayList<String> cardsPath = new ArrayList<String>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        try
                        {
                            JSONObject jsonObject = null;
                            String id;
                            String category;
                            String nameOfCard;
                            String cardThumbLink;
                            String cardJsonLink;

                            for (int i = 0; i < response.length(); i++) {
                                jsonObject = (JSONObject) response.get(i);
                                Log.d(logTag, " JsonObject  " + jsonObject.toString());

                                id = jsonObject.getString("id");
                                nameOfCard = jsonObject.getString("name");
                                category = jsonObject.getString("category");
                                cardJsonLink = jsonObject.getString("template_json_link");
                                cardThumbLink = jsonObject.getString("thumbnail_link");

                                Log.d(logTag, "JsonResponse  \n\n" + id + "\n\n" + category + "\n\n\n\n" + cardThumbLink + "\n\n" + nameOfCard + "\n\n" + cardJsonLink);

                                newItems.add(new CardModel(nameOfCard, category, cardJsonLink, cardThumbLink));

                                cardsPath.add(cardThumbLink);
                            }
                            // Points the field at the filled list, which is also the object this
                            // method returned.
                            newCardPaths = cardsPath;
                            Log.d(logTag,"Whats New Model Size = "+ newItems.size());
                            Log.d(logTag,"Whats New Array List = "+ newCardPaths.size());

                            ArrayList<String> pathsList = new ArrayList<String>();

                            whatsNewCount.setText(" " + newItems.size() +" ");

                            try{
                                // Rebuilds the adapter's contents from the prefix list on each
                                // pass, so after the loop it holds every BASE_URL-prefixed
                                // thumbnail in server order.
                                for (int i = 0; i < newCardPaths.size(); i++) {

                                    Log.d(logTag,"Get Item Size is" + newCardPaths.size());

                                    if(i < newCardPaths.size())
                                    {
                                        pathsList.add(ApiUrls.BASE_URL + newCardPaths.get(i));
                                        Log.d(logTag, "Cards path are ==> " + ApiUrls.BASE_URL + newCardPaths.get(i));
                                        newAdapter.imagePaths.clear();
                                        newAdapter.addImages(pathsList);
                                        newAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            catch (IndexOutOfBoundsException exObj)
                            {
                                //do nothing
                            }
                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(logTag, "Error occur in Response => " + error.getMessage());
            }
        });
        // add json array request to the request queue
        Volley.newRequestQueue(CategoriesTabActivity.this).add(jsonArrayRequest);
        // Returned before the response arrives; the listener fills this same instance.
        return cardsPath;
    }

    /**
     * Acknowledges a completed one-time purchase so the store keeps it; purchases already
     * acknowledged or not in the purchased state are left alone.
     */
    private void acknowledgePurchase(Purchase purchase) {
        Log.e("TAG_INAPP", "handlePurchase : $purchase");
        // 1 = purchased
        if (purchase.getPurchaseState() == 1) {
            // Skipping acknowledged purchases avoids sending a second acknowledgement for the same
            // token.
            if (!purchase.isAcknowledged()) {
                // Acknowledge purchase
                AcknowledgePurchaseParams
                        acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                        int responseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();
                        Log.e("TAG_INAPP", "response code: " + responseCode);
                        Log.e("TAG_INAPP", "debugMessage : " + debugMessage);

                    }
                };

                // Asynchronous; the result is only logged, and the stored purchase flag is set by
                // the caller regardless of the outcome.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    /**
     * Loads the AdMob card interstitial into cardInterstitialAd; a failed load leaves it null so
     * no stale ad is kept.
     */
    private void loadCardInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getResources().getString(R.string.interstitialAd_id_card),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(logTag, loadAdError.getMessage());
                        // Null marks "no ad ready" for anything checking this field.
                        cardInterstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd fullScreenAd) {
                        // Stored for later display; this class only loads it, while showing is
                        // left to code holding the public field.
                        cardInterstitialAd = fullScreenAd;
                        Log.i(logTag, "onAdLoaded");
                    }
                });
    }
    /**
     * Loads the AdMob interstitial shown on back; onBackPressed checks this field for null to
     * decide whether to show it.
     */
    private void loadBackInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getResources().getString(R.string.interstitialAd_id_back),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(logTag, loadAdError.getMessage());
                        backInterstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd fullScreenAd) {
                        backInterstitialAd = fullScreenAd;
                        Log.i(logTag, "onAdLoaded");
                    }
                });
    }

    /**
     * Runs both fetch methods off the main thread; since they only queue Volley requests,
     * doInBackground returns quickly and the actual data arrives through the Volley listeners.
     */
    public class CardLoaderTask extends AsyncTask<String, Void, List<String>[]> {

        @Override
        protected List<String>[] doInBackground(String... strings) {
            // strings[0] is the What's New URL and strings[1] the What's Hot URL; swapping them
            // would put each list in the other grid.
            return new List[]{fetchNewCards(strings[0]), fetchHotCards(strings[1])};
        }

        @Override
        protected void onPostExecute(List<String> [] result) {
            super.onPostExecute(result);
            // Runs on the main thread after onCreate has returned, so it replaces the empty lists
            // onCreate assigned with the lists the Volley listeners fill.
            newCardPaths = (ArrayList<String>) result[0];
            hotCardPaths = (ArrayList<String>) result[1];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Sets up the window and image pipeline, decides ad and billing behaviour from the stored
     * purchase flag, wires the category pager and its per-tab colours, starts the card load, and
     * attaches the grid adapters and click handlers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs before setContentView because Fresco must be initialized before any of its views
        // are inflated.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build(), null, false);
        setContentView(R.layout.activity_tab_categories);

        // Published early so later callbacks reaching the activity through getInstance see this
        // instance.
        instance = this;

        bannerContainer = findViewById(R.id.banner_container);
        animationView = findViewById(R.id.animation_view);
        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryPurchaseDialog dialog = new CategoryPurchaseDialog(CategoriesTabActivity.this);
                dialog.show();
            }
        });

        // Single private preferences file holding the remove-ads flag; isPurchased and
        // setPurchased both read and write through it.
        prefs = getSharedPreferences("removeAdsPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Writes back the current value, or false on first run, so the key is always present in
        // the file after onCreate.
        prefsEditor.putBoolean("isPurchased", prefs.getBoolean("isPurchased", false));
        prefsEditor.apply();

        // Start BillingClient Connection For In-App Products
        if(!isPurchased()){
            startBillingConnection();
        }else {
            AppContext.disableAds();
        }


        // For buyers the purchase animation is hidden and no ads are loaded; otherwise both AdMob
        // interstitials, the AppLovin interstitial and the banner start loading.
        if(isPurchased()){
            animationView.setVisibility(View.INVISIBLE);
        }else{
            loadBackInterstitial();
            loadInterstitialAd(); // Load Interstitial Ad From Applovin
            loadCardInterstitial(); // Load Card Load Interstitial Ad From Admob
            addBannerAd(); // Load Banner Ad From Admob
        }

        // Notification
        notificationSwitch = findViewById(R.id.notification_switch);

        whatsNewCount = findViewById(R.id.whatsnew_number);
        whatsHotCount = findViewById(R.id.whatshot_number);

        hotSectionLayout = findViewById(R.id.hotLayout);
        newSectionLayout = findViewById(R.id.newLayout);
        whatsNewRecycler = findViewById(R.id.whatsnewRecyle);
        whatsHotRecycler = findViewById(R.id.whatsHotRecyle);
        whatsNewTab = findViewById(R.id.whatsNew);
        whatsHotTab = findViewById(R.id.whatsHot);
        tabToolbar = findViewById(R.id.tablayout_toolbar_id);
        whatsHotLayout = findViewById(R.id.whatsHotLayout);
        tabSeparator = findViewById(R.id.tablayout_seperator);
        analytics = FirebaseAnalytics.getInstance(this);

        bannerContainerLayout = findViewById(R.id.banner_container);
        admobBannerContainer = findViewById(R.id.admob_banner_container);

        backButton = findViewById(R.id.btnback_for_category);
        calendarButton = findViewById(R.id.btnaddcalender);
        reminderButton = findViewById(R.id.btnaddreminder);
        tabLayout = findViewById(R.id.tablayout_id);
        viewPager = findViewById(R.id.vpPager);

        // Four fixed pages; their titles and fragments come from CategoryPagerAdapter below.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(12);
        // With four pages and a limit of four, every page stays alive once created instead of
        // being destroyed when swiped away.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        // Recolours the toolbar, hot section, pager, tab strip and separator for each category,
        // and gives the selected tab its own drawable background.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            // Tab positions: 0 personal, 1 festival, 2 national days, 3 invitations
            if (tab.getPosition() == 0){
                    // The same six colour assignments repeat for each position with that
                    // category's colours; onBackPressed reapplies the first five for the selected
                    // tab.
                    tabToolbar.setBackgroundColor(getResources().getColor(R.color.tab_personal_color));
                    whatsHotLayout.setBackgroundColor(getResources().getColor(R.color.tab_personal_color));
                    tab.view.setBackground(getResources().getDrawable(R.drawable.background_tab_personal));
                    viewPager.setBackgroundColor(getResources().getColor(R.color.tab_personal_background_color));
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.tab_personal_background_color));
                     tabSeparator.setBackgroundColor(getResources().getColor(R.color.tab_personal_background_color));
            }
            else if(tab.getPosition() == 1){
                    tabToolbar.setBackgroundColor(getResources().getColor(R.color.tab_festival_color));
                    whatsHotLayout.setBackgroundColor(getResources().getColor(R.color.tab_festival_color));
                    tab.view.setBackground(getResources().getDrawable(R.drawable.background_tab_festival));
                    viewPager.setBackgroundColor(getResources().getColor(R.color.tab_festival_background_color));
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.tab_festival_background_color));
                    tabSeparator.setBackgroundColor(getResources().getColor(R.color.tab_festival_background_color));
            }
            else if(tab.getPosition() == 2){
                    tabToolbar.setBackgroundColor(getResources().getColor(R.color.tab_national_color));
                    whatsHotLayout.setBackgroundColor(getResources().getColor(R.color.tab_national_color));
                    tab.view.setBackground(getResources().getDrawable(R.drawable.background_tab_national));
                    viewPager.setBackgroundColor(getResources().getColor(R.color.tab_national_background_color));
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.tab_national_background_color));
                    tabSeparator.setBackgroundColor(getResources().getColor(R.color.tab_national_background_color));
            }
            else if(tab.getPosition() == 3){
                    tabToolbar.setBackgroundColor(getResources().getColor(R.color.tab_invitation_color));
                    whatsHotLayout.setBackgroundColor(getResources().getColor(R.color.tab_invitation_color));
                    tab.view.setBackground(getResources().getDrawable(R.drawable.background_tab_invitations));
                    viewPager.setBackgroundColor(getResources().getColor(R.color.tab_invitation_background_color));
                    tabLayout.setBackgroundColor(getResources().getColor(R.color.tab_invitation_background_color));
                    tabSeparator.setBackgroundColor(getResources().getColor(R.color.tab_invitation_background_color));
            }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        //--------------- Make Task for The Loading of the   Whats New & Whats Hot ---------------------

        if (NetworkUtils.isNetworkAvailable(this)) {
            // Only started when the network check passes; offline, the grids stay empty and
            // loadTask stays null.
            loadTask = new CardLoaderTask().execute(
                    "http://cards.example//api/Greeting_Cards_maker/Whats_New/?all=yes",
                    "http://cards.example//api/Greeting_Cards_maker/Whats_Hot/?all=yes");
        }
        loadingDialog = new ProgressDialog(CategoriesTabActivity.this);
        loadingDialog.setTitle("Wait");
        loadingDialog.setMessage("Loading...");
        // These empty lists are replaced later by onPostExecute and the Volley listeners, which
        // cannot run before onCreate returns because both are delivered on the main thread.
        newCardPaths = new ArrayList<>();
        hotCardPaths = new ArrayList<>();
        allCardPaths = new ArrayList<>();

        // Three columns per grid, scrolling vertically.
        newLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        hotLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // Created after the load task starts, which is still in time because the listeners that
        // use these adapters only run on the main thread after onCreate ends.
        hotAdapter = new ImageListAdapter(this, whatsHotRecycler, hotLayoutManager);
        newAdapter = new ImageListAdapter(this, whatsNewRecycler, newLayoutManager);
        whatsNewRecycler.setHasFixedSize(true);
        whatsNewRecycler.setLayoutManager(newLayoutManager);
        whatsNewRecycler.setAdapter(newAdapter);
        whatsHotRecycler.setHasFixedSize(true);
        whatsHotRecycler.setLayoutManager(hotLayoutManager);
        whatsHotRecycler.setAdapter(hotAdapter);
        // Selecting one section shows its grid and hides the other, so at most one grid is visible
        // at a time.
        whatsNewTab.setOnClickListener(this::selectNewTab);
        // Mirror of selectNewTab for the hot section: hot colours, bold 18sp hot label, plain 16sp
        // new label, hot grid visible and new grid gone.
        whatsHotTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tabToolbar.setBackgroundColor(getResources().getColor(R.color.tab_hot_color));
                whatsHotLayout.setBackgroundColor(getResources().getColor(R.color.tab_hot_color));

                whatsHotRecycler.setBackgroundColor(getResources().getColor(R.color.tab_hot_background_color));

                whatsHotTab.setTypeface(Typeface.DEFAULT_BOLD);
                whatsHotTab.setTextSize(18f);
                whatsNewTab.setTypeface(Typeface.DEFAULT);
                whatsNewTab.setTextSize(16f);

                // Clears the new section's background; selectNewTab clears the hot section's in
                // the same way.
                newSectionLayout.setBackground(null);

                whatsHotRecycler.setVisibility(View.VISIBLE);
                whatsNewRecycler.setVisibility(View.GONE);
            }
        });

        // Both grids translate a tap into a list position that is looked up in hotItems or
        // newItems.
        whatsHotRecycler.addOnItemTouchListener(new RecyclerTapListener(this, this::onHotItemClick));
        // Position comes from the grid, so it indexes newItems directly; any mismatch is caught
        // inside openNewCard.
        whatsNewRecycler.addOnItemTouchListener(new RecyclerTapListener(this, new RecyclerTapListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) throws IOException {
                Log.d(logTag, "onItemClick: Invitation CLicked pos is -> " + position);
                openNewCard(position);
            }
        }));

        Log.d(logTag, "Tall or Tablet device is connected");
        // Shown unconditionally, including for buyers whose banner was never added.
        admobBannerContainer.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    /**
     * Highlights the What's New section: new colours on the toolbar and section, bold 18sp new
     * label, plain 16sp hot label, and the new grid replacing the hot one.
     */
    private void selectNewTab(View v) {
        tabToolbar.setBackgroundColor(getResources().getColor(R.color.tab_new_color));
        whatsHotLayout.setBackgroundColor(getResources().getColor(R.color.tab_new_color));

        whatsHotRecycler.setBackgroundColor(getResources().getColor(R.color.tab_new_background_color));

        whatsNewTab.setTypeface(Typeface.DEFAULT_BOLD);
        whatsNewTab.setTextSize(18f);
        whatsHotTab.setTypeface(Typeface.DEFAULT);
        whatsHotTab.setTextSize(16f);
        // Only the hot section's background is cleared here; the new section keeps whatever
        // background it has.
        hotSectionLayout.setBackground(null);
        whatsNewRecycler.setVisibility(View.VISIBLE);
        whatsHotRecycler.setVisibility(View.GONE);
    }
    /**
     * Tap handler for the hot grid; the position maps to hotItems through openHotCard.
     */
    private void onHotItemClick(View view, int position) throws IOException {
        Log.d(logTag, "onItemClick: Invitation CLicked pos is -> " + position);
        openHotCard(position);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeated on every start so ads stay disabled after returning to the activity, not only
        // on first creation.
        if (isPurchased()) {
            AppContext.disableAds();

        }

    }

    /**
     * Runs on the UI thread from storePurchase; acknowledges the stored purchase and then saves
     * the flag, which recreates the activity.
     */
    private void  onPurchaseComplete(){
        Toast.makeText(getApplicationContext(),"Purchase Complete",Toast.LENGTH_SHORT).show();

        // Must run before setPurchased, because recreate starts tearing this instance down.
        acknowledgePurchase(purchase);
        setPurchased(true);
    }

    /**
     * Adds an AdMob banner view to bannerContainer and starts loading it with a default request;
     * the view is inserted before loading so it can display as soon as the ad arrives.
     */
    private void addBannerAd() {
        // Create an ad.
        BaseAdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_landing));
        bannerContainer.addView(adView);

        // Create an ad request.
        AdRequest adViewRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        buildAdSize();
        // The fixed standard banner size is what the request uses.
        adView.setAdSize(AdSize.BANNER);
        adView.loadAd(adViewRequest);
    }

    /**
     * Persists the remove-ads flag and recreates the activity so onCreate runs again with the new
     * value and skips or enables ads and billing accordingly.
     */
    private void setPurchased(Boolean purchase) {
        prefsEditor.putBoolean("isPurchased", purchase);
        prefsEditor.apply();
        // Recreation repeats the whole onCreate path, including a new card fetch when the network
        // is available.
        this.recreate();
    }

    /**
     * Opens the editor on the hot card at the tapped position; an out-of-range position or a
     * missing model field is caught and only printed.
     */
    private void openHotCard(int position) {

        try {
            String jsonString;
            String json_url;
            String category;
            String title_of_card;

            // The template link is passed to the editor as stored, without the BASE_URL prefix
            // that is only used for logging below.
            json_url = hotItems.get(position).getJsonLink();

            category = hotItems.get(position).getCategory();
            title_of_card = hotItems.get(position).getName();

            json_url.substring(json_url.indexOf("."));
            Log.d(logTag, "Invitation model list size is : " + hotItems.size());

            // Absolute template URL, used only in the log line that follows.
            jsonString = ApiUrls.BASE_URL + json_url;

            Log.d(logTag, "Select card json is ::" + jsonString);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("json_obj", json_url);

            // Hands the relative link, title and category to the editor with the "onlinejson"
            // source tag; the remaining arguments are passed as fixed values.
            EditImageActivity.startTemplate(this, json_url, -1, -1, "onlinejson",title_of_card, category,9);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup and editor launch as openHotCard, but reads the model from newItems.
     */
    private void openNewCard(int position) {

        try {
            String jsonString;
            String json_url;
            String category;
            String title_of_card;

            json_url = newItems.get(position).getJsonLink();

            category = newItems.get(position).getCategory();
            title_of_card = newItems.get(position).getName();

            json_url.substring(json_url.indexOf("."));
            Log.d(logTag, "Invitation model list size is : " + newItems.size());

            jsonString = ApiUrls.BASE_URL + json_url;

            Log.d(logTag, "Select card json is ::" + jsonString);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("json_obj", json_url);

            EditImageActivity.startTemplate(this, json_url, -1, -1, "onlinejson",title_of_card, category,9);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the billing client with the purchase listener and pending purchases enabled, then
     * connects; product details are only queried once setup reports success.
     */
    public void startBillingConnection() {
        // Initialize a new instance of BillingClient
        billingClient = BillingClient.newBuilder(getApplicationContext())
                .setListener(purchaseListener)
                .enablePendingPurchases()
                .build();

        // A disconnect is ignored, so after one the client stays disconnected until the activity
        // is created again.
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // 0 = OK
                if (billingResult.getResponseCode() == 0) {
                    // productDetails stays null if setup fails, which leaves launchPurchaseFlow
                    // without a product to sell.
                    queryProductDetails();
                }
            }

        });
    }

    // Whether the remove-ads purchase is stored in the preferences
    public boolean isPurchased() {
        // Reads the flag written in onCreate or by setPurchased; prefs must already be assigned,
        // so this works only from onCreate onward.
        return prefs.getBoolean("isPurchased", false);
    }

    /**
     * Starts the store purchase sheet for the queried product; results arrive in purchaseListener.
     */
    public void launchPurchaseFlow() {
        try {
            BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails((productDetails)).build()))
                    .build();

            // If billing was never started, billingClient is null and the NullPointerException is
            // swallowed below, so the call does nothing.
            billingClient.launchBillingFlow(this, purchaseParams);

        } catch (NullPointerException ignored) {

        }
    }

    /**
     * Asks the store for the single one-time product whose id comes from the string resource,
     * keeping the first match for launchPurchaseFlow.
     */
    public void queryProductDetails() {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(getResources().getString(
                                                        R.string.PRODUCT_ID_INAPP))
                                                .setProductType("inapp")
                                                .build()))
                        .build();

        // The response may arrive off the UI thread; only the log call is moved to the UI thread,
        // while productDetails is written from the callback thread.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                // An empty list leaves productDetails unchanged and only logs.
                if (!productDetailsList.isEmpty()) {
                    productDetails = productDetailsList.get(0);
                    runOnUiThread(CategoriesTabActivity::logProductAvailable);
                }else{
                    Log.e("TAG", "onProductDetailsResponse: No products");

                }

            }
        });
    }
    /**
     * Debug log confirming the product query returned at least one product.
     */
    private static void logProductAvailable()
    {
        Log.e("s", "queryProduct: sdkfjghdsfjkgfd      PRODUCT AVAILABLE");
    }
    @Override
    public void onBackPressed( ) {
        //--------------------------------------- Set Background Color For The TabLayout ----------------------------------
        whatsHotTab.setTextSize(16f);
        whatsNewTab.setTextSize(16f);

        // Resets the colours of the selected category tab before either collapsing a grid or
        // finishing; tabs outside positions 0 to 3 keep their current colours.
        if (tabLayout.getSelectedTabPosition() == 0) {

            tabToolbar.setBackgroundColor(getResources().getColor(R.color.tab_personal_color));
            whatsHotLayout.setBackgroundColor(getResources().getColor(R.color.tab_personal_color));
            viewPager.setBackgroundColor(getResources().getColor(R.color.tab_personal_background_color));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.tab_personal_background_color));
            tabSeparator.setBackgroundColor(getResources().getColor(R.color.tab_personal_background_color));

        } else if (tabLayout.getSelectedTabPosition() == 1) {

            tabToolbar.setBackgroundColor(getResources().getColor(R.color.tab_festival_color));
            whatsHotLayout.setBackgroundColor(getResources().getColor(R.color.tab_festival_color));
            viewPager.setBackgroundColor(getResources().getColor(R.color.tab_festival_background_color));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.tab_festival_background_color));
            tabSeparator.setBackgroundColor(getResources().getColor(R.color.tab_festival_background_color));

        } else if (tabLayout.getSelectedTabPosition() == 2) {

            tabToolbar.setBackgroundColor(getResources().getColor(R.color.tab_national_color));
            whatsHotLayout.setBackgroundColor(getResources().getColor(R.color.tab_national_color));
            viewPager.setBackgroundColor(getResources().getColor(R.color.tab_national_background_color));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.tab_national_background_color));
            tabSeparator.setBackgroundColor(getResources().getColor(R.color.tab_national_background_color));

        } else if (tabLayout.getSelectedTabPosition() == 3) {

            tabToolbar.setBackgroundColor(getResources().getColor(R.color.tab_invitation_color));
            whatsHotLayout.setBackgroundColor(getResources().getColor(R.color.tab_invitation_color));
            viewPager.setBackgroundColor(getResources().getColor(R.color.tab_invitation_background_color));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.tab_invitation_background_color));
            tabSeparator.setBackgroundColor(getResources().getColor(R.color.tab_invitation_background_color));

        }

        // When a back interstitial is ready it is shown first, and the collapse-or-finish step
        // runs when it is dismissed; otherwise that step runs immediately in the else branch.
        if (backInterstitialAd != null) {
            backInterstitialAd.show(CategoriesTabActivity.this);
            // The dismissal handler repeats the collapse-or-finish logic of the else branch below.
            backInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("TAG", "The ad was dismissed.");
                    // An open grid is closed instead of leaving the screen, so the first back
                    // press collapses and a later one finishes.
                    if (whatsHotRecycler.getVisibility() == View.VISIBLE || whatsNewRecycler.getVisibility() == View.VISIBLE) {

                        newSectionLayout.setBackground(null);
                        hotSectionLayout.setBackground(null);

                        whatsNewRecycler.setVisibility(View.GONE);
                        whatsHotRecycler.setVisibility(View.GONE);

                    } else {
                        if(CategoriesTabActivity.getInstance() !=null)
                        {
                            CategoriesTabActivity.getInstance().adsShown = false;
                        }
                        finish();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // Drops the unusable ad and runs the dismissal logic directly, so the back
                    // press still collapses a grid or finishes even though no ad appeared.
                    backInterstitialAd = null;
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Each loaded back ad is shown at most once; later back presses skip the ad
                    // because none is reloaded here.
                    backInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
        } else {

            // Same rule as the ad path: collapse a visible grid first, finish only when both grids
            // are hidden.
            if (whatsHotRecycler.getVisibility() == View.VISIBLE || whatsNewRecycler.getVisibility() == View.VISIBLE) {

                newSectionLayout.setBackground(null);
                hotSectionLayout.setBackground(null);

                whatsNewRecycler.setVisibility(View.GONE);
                whatsHotRecycler.setVisibility(View.GONE);

            } else {
                // Clears the flag on the current static instance before finishing.
                if(CategoriesTabActivity.getInstance() !=null)
                {
                    CategoriesTabActivity.getInstance().adsShown = false;
                }
                finish();

            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * AppLovin load success; clearing the counter restarts the backoff at 2 seconds for the next
     * failure.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // Reset the retry counter once an ad has loaded.
        adRetryCount = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Starts loading the next AppLovin interstitial as soon as one is closed, so one is ready
        // for the next show.
        applovinInterstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    /**
     * Retries the AppLovin load after a delay that doubles with each consecutive failure.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Interstitial ad failed to load
        // Load the next interstitial ad using a capped exponential delay (in seconds)
        adRetryCount++;
        // Delay is 2 to the power of min(6, count) seconds: first failure 2 s, second 4 s, third 8
        // s, and from the sixth onward a constant 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, adRetryCount ) ) );

        // Handler created on the thread running this callback, so the retry runs on that thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applovinInterstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // A failed display loads a replacement so the next show attempt has a fresh ad.
        applovinInterstitialAd.loadAd();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen to Firebase Analytics on every resume under the name "Category
        // Screen" and this class's simple name.
        analytics.setCurrentScreen(this, "Category Screen",
                CategoriesTabActivity.class.getSimpleName());

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Check if Any product is Purchased
        if (isPurchased()) {
              // Repeats the onStart check, so ads stay disabled after the activity comes back from
              // the background.
              AppContext.disableAds();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Supplies the four category fragments and their tab titles to the ViewPager in tab order:
     * personal, festival, national days, invitations.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the number of cases in getItem and getPageTitle; any position beyond them
         * returns null there.
         */
        private int pageCount = 4;

        public CategoryPagerAdapter(FragmentManager fm) {
            // Only the visible page's fragment is resumed; the others are held at the started
            // state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        // Returns the fragment for the given tab position
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Each call builds a new fragment and also stores it in the activity field;
                    // only the personal fragment gets a tab listener bound to this activity.
                    return personalFragment = new FragmentPersonal(new CategoriesTabListener(CategoriesTabActivity.this));
                case 1:
                    return festivalFragment = new FragmentFestival();
                case 2:
                    return nationalDayFragment = new FragmentNationalDay();
                case 3:
                    return invitationFragment = new FragmentInvitation();

                default:
                    break;
            }
            // Reached only for positions outside 0 to 3, which getCount of 4 keeps the pager from
            // requesting.
            return null;
        }

        // Number of tabs
        @Override
        public int getCount() {
            return pageCount;
        }

        // Title shown on the given tab
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from string resources in the same order as the fragments in getItem.
            switch (position) {
                case 0:
                    return getResources().getString(R.string.personal);
                case 1:
                    return getResources().getString(R.string.festival);
                case 2:
                    return getResources().getString(R.string.nationalDays);
                case 3:
                    return getResources().getString(R.string.invitations);

                default:
                    break;
            }
            return null;
        }

    }
}
