/*
 * Shows the personal greeting categories as a three-column grid and opens SubCards_Activity for
 * the tapped category, sometimes after a full-screen ad. onCreateView builds the grid and reads
 * the ad-removal flag; when that flag is false it starts loading one AdMob and one AppLovin
 * interstitial. It then loads the category list either from the network (FetchTemplatesTask, then
 * fetchTemplates, then downloadTemplates) or, with no connection, from the bundled asset through
 * OfflineTemplatesTask. Each path that parses its JSON maps every entry to a CategoryItem with the
 * same name switch, appends it to the shared models list and hands that list to the adapter, and
 * any failure on the online path falls back to the asset. The click listener uses canShowAd so
 * that an ad is attempted on at most every other tap, and the MaxAdListener callbacks keep the
 * AppLovin interstitial loaded.
 */
package com.velritia.dorlaren.photoframeseditor.fragments;

import models.CategoryItem;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.velritia.dorlaren.photoframeseditor.R;
import com.velritia.dorlaren.photoframeseditor.SubCards_Activity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import dorlaren.ApiUrls;
import dorlaren.AppConstants;

import app.adapters.CategoryAdapter;

import listeners.TabListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import helpers.ActivityHelper;

import utils.NetworkUtils;

/**
 * The annotation silences the lint check on fragments that have a non-default constructor. The
 * class implements MaxAdListener because loadMaxAd registers this fragment as the listener of
 * maxInterstitialAd, so the AppLovin load, hide and failure callbacks at the end of the class
 * drive that ad's reloads.
 */
@SuppressLint("ValidFragment")
public class FragmentPersonal extends Fragment implements MaxAdListener {
    /**
     * Tag for the Log calls in this class; the one message logged when an AdMob ad is shown uses
     * "TAG" instead.
     */
    private final String logTag = "myfilters";
    /**
     * Shared by every load path: the network download, the network-error fallbacks and
     * OfflineTemplatesTask. onCreateView empties it before each load.
     */
    public ArrayList<CategoryItem> models = new ArrayList<>();
    /**
     * Shown in onCreateView and dismissed by the load path once it has a response or a parsed
     * asset. Several paths call dismiss more than once, and dismissing an already dismissed dialog
     * has no further effect.
     */
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private CategoryAdapter adapter;
    private ArrayList<CategoryItem> itemList;
    private ActivityHelper helper;
    /**
     * AdMob interstitial. It is non-null only between a successful load and the moment the ad is
     * shown or fails to show. The click listener tests it first, so a loaded AdMob ad takes
     * priority over AppLovin.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created only when ads are not purchased, so on a fresh instance it stays null for
     * purchasers; the click listener's null check depends on that.
     */
    public MaxInterstitialAd maxInterstitialAd;
    private FirebaseAnalytics analytics;
    /**
     * Rebuilt on each click just before startActivity, so it only ever holds the last category
     * that was opened.
     */
    private Intent intent;
    private TabListener listener;
    /**
     * Alternation flag for ads. Every ad branch sets it to false when an ad is shown or attempted,
     * and the next tap that opens a category without an ad sets it back to true. Example: tap 1
     * shows an ad (false), tap 2 opens directly (true), and tap 3 may show an ad again if one is
     * loaded.
     */
    Boolean canShowAd = true;
    /**
     * Count of consecutive AppLovin load failures. onAdLoadFailed uses it for the backoff delay,
     * and onAdLoaded resets it to 0.
     */
    private int retryCount;
    /**
     * Opened from the "removeAdsPref" file in onCreateView. isPurchased reads through it, so it
     * must be assigned before isPurchased is called.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public static Uri resourceUri(String drawableName) {
        return Uri.parse("android.resource://com.velritia.dorlaren.photoframeseditor/drawable/" + drawableName);
    }

    /**
     * Requests one AdMob interstitial for the card ad unit. The result arrives asynchronously, so
     * interstitialAd is still null right after this returns, and a tap before onAdLoaded falls
     * through to the AppLovin or no-ad branch. It is called from onCreateView and again from the
     * AdMob dismissal callback.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // must run while a host exists.
        InterstitialAd.load(requireContext(), getResources().getString(R.string.interstitialAd_id_card), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd fullScreenAd) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = fullScreenAd;
                        Log.i(logTag, "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(logTag, loadAdError.getMessage());
                        // After a failed load, no further AdMob request is made until onCreateView
                        // runs again. The only other call to loadInterstitialAd sits in the
                        // dismissal callback, which needs a loaded ad to fire. Until then, taps
                        // use AppLovin or open directly.
                        interstitialAd = null;
                    }
                });
    }

    public FragmentPersonal(TabListener listener) {
        this.listener = listener;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, and on that path
     * listener stays null.
     */
    public FragmentPersonal() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates a fresh AppLovin interstitial bound to the hosting activity, registers this fragment
     * for its callbacks and starts the first load. Later loads come from the click listener,
     * onAdHidden, onAdDisplayFailed and the delayed retry in onAdLoadFailed. requireActivity
     * throws when the fragment is detached.
     */
    void loadMaxAd() {
        // Create the interstitial object
        maxInterstitialAd = new MaxInterstitialAd(getResources().getString(R.string.interstitialAd_id_applovin),
                requireActivity());
        // Registered before loadAd, so the outcome of this first request reaches onAdLoaded or
        // onAdLoadFailed below.
        maxInterstitialAd.setListener(this);

        // Load an ad
        maxInterstitialAd.loadAd();
    }

    /**
     * Builds the grid, shows the progress dialog, starts ad loading and the category load, then
     * installs the click listener. The order matters in two places: prefs must be assigned before
     * isPurchased is called, and the adapter must exist before any load path calls addCategories
     * on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_personals, container, false);
        Log.d(logTag, "Enter into Personal category tab");
        analytics = FirebaseAnalytics.getInstance(getActivity());
        recyclerView = view.findViewById(R.id.recylerview_Category_Fragment);
        itemList = new ArrayList<>();

        adapter = new CategoryAdapter(getActivity(), recyclerView, layoutManager);
        // Keeps this fragment instance, and with it the models list and ad objects, across
        // configuration changes. onCreateView still runs again for each new view, which is why
        // models is emptied next.
        setRetainInstance(true);
        // Each load path appends to models and passes the whole list to the adapter. Without this
        // clear, a recreated view would list every category a second time.
        models.clear();
        // Three columns laid out in a vertically scrolling staggered grid.
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // Declares that content changes do not change the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading..");
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The stored isPurchased value is read and written back unchanged, with false when it is
        // missing. After the first run the key therefore exists in the file; this code never
        // changes its value.
        prefs = requireContext().getSharedPreferences("removeAdsPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("isPurchased", prefs.getBoolean("isPurchased", false));
        prefsEditor.apply();
        // Purchasers get no ad objects. On a fresh instance both interstitial fields stay null, so
        // every click takes the no-ad branch.
        if (!isPurchased()) {
            loadInterstitialAd();
            loadMaxAd();
        }
        // The network check only chooses the starting path. If the connection fails later, the
        // Volley error listeners still fall back to the asset.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The task calls fetchTemplates off the main thread, but that method only enqueues a
            // Volley request. Volley delivers the listener results on the main thread, and the
            // adapter is updated there.
            new FetchTemplatesTask().execute(ApiUrls.PERSONAL_JSON_URL);
        } else {
            // Parses the bundled asset on a worker thread; the task posts its adapter update back
            // to the main looper.
            new OfflineTemplatesTask().execute();
        }

        helper = new ActivityHelper(getActivity());
        // Each tap makes a three-way choice: show a loaded AdMob ad, otherwise a ready AppLovin
        // ad, otherwise open directly. Both ad branches also require canShowAd. Every branch
        // passes the item name under two extras and its id under a third, and logs the same
        // SELECT_CONTENT analytics event.
        adapter.setListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(CategoryItem item, int position) {

                // In the AdMob branch the category opens only from the dismissal callback, so the
                // user sees the ad before the next screen.
                if (interstitialAd != null && canShowAd) {
                    interstitialAd.show(requireActivity());
                    // This callback is installed on the ad that was just shown. Its dismissal
                    // handler is the only place this branch opens the category and reloads AdMob.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            interstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            // A failed show is treated as a dismissal. The user still reaches the
                            // category, canShowAd is cleared and a new AdMob ad is requested.
                            interstitialAd = null;
                            onAdDismissedFullScreenContent();

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Cleared even when item is null, so the next tap skips ads and
                            // re-arms the flag.
                            canShowAd = false;
                            if (item != null) {
                                Bundle bundle = new Bundle();
                                intent = new Intent(getActivity(), SubCards_Activity.class);
                                // CATEGORY_NAME_KEY and ONLY_NAME_KEY both carry getName(), and
                                // ID_KEY carries getId().
                                intent.putExtra(AppConstants.CATEGORY_NAME_KEY, item.getName());
                                intent.putExtra(AppConstants.ONLY_NAME_KEY, item.getName());
                                intent.putExtra(AppConstants.ID_KEY, item.getId());
                                // ITEM_ID and ITEM_CATEGORY get the same text: a name of X gives
                                // "X is Clicked".
                                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item.getName() + " is Clicked");
                                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item.getName() + " is Clicked");
                                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Personal Tab Selected ");
                                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                                startActivity(intent);
                                // The reload waits until the previous AdMob ad is finished,
                                // because interstitialAd was set to null when that ad was shown.
                                loadInterstitialAd();
                            }

                        }
                    });
                } else {
                    // AppLovin fallback, taken when no AdMob ad is loaded. isReady excludes an ad
                    // that is still loading. Unlike the AdMob branch, this one starts the category
                    // right after showAd and does not wait for onAdHidden.
                    if (maxInterstitialAd != null && maxInterstitialAd.isReady() && canShowAd) {
                        // The flag is cleared before showAd, so it is set even if the ad never
                        // displays.
                        canShowAd = false;
                        maxInterstitialAd.showAd();
                        if (item != null) {
                            Bundle bundle = new Bundle();
                            intent = new Intent(getActivity(), SubCards_Activity.class);
                            intent.putExtra(AppConstants.CATEGORY_NAME_KEY, item.getName());
                            intent.putExtra(AppConstants.ONLY_NAME_KEY, item.getName());
                            intent.putExtra(AppConstants.ID_KEY, item.getId());
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item.getName() + " is Clicked");
                            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item.getName() + " is Clicked");
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Personal Tab Selected ");
                            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                            startActivity(intent);
                            // Requests the next AppLovin ad right away; onAdHidden also calls
                            // loadAd when the current ad closes.
                            maxInterstitialAd.loadAd();
                        }
                    } else {
                        // No ad on this tap, so ads are re-armed for the next tap. This branch
                        // also covers purchasers and the case where neither network has an ad
                        // ready.
                        canShowAd = true;
                        if (item != null) {
                            Bundle bundle = new Bundle();
                            intent = new Intent(getActivity(), SubCards_Activity.class);
                            intent.putExtra(AppConstants.CATEGORY_NAME_KEY, item.getName());
                            intent.putExtra(AppConstants.ONLY_NAME_KEY, item.getName());
                            intent.putExtra(AppConstants.ID_KEY, item.getId());
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item.getName() + " is Clicked");
                            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item.getName() + " is Clicked");
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Personal Tab Selected ");
                            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * First stage of the online load. The URL returns a JSON array whose first object's
     * template_json_link is a path relative to ApiUrls.BASE_URL, and downloadTemplates fetches the
     * category array from there. Any failure here falls back to the bundled asset: an error
     * response, an empty array, a missing or empty link, or an exception from downloadTemplates.
     */
    public void fetchTemplates(String url) {
        Log.d(logTag, "Enter into The GEt Data from url Personal");
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Only element 0 is read, and later elements are ignored. An empty array
                    // throws JSONException here and goes to the fallback.
                    JSONObject jsonObject = response.getJSONObject(0);
                    String jsonFilePath = jsonObject.getString("template_json_link");
                    // A missing key has already thrown in getString, so this check catches an
                    // empty link value.
                    if (jsonFilePath != null && !TextUtils.isEmpty(jsonFilePath)) {
                        downloadTemplates(jsonFilePath);
                    } else {
                        // An empty link falls back to the bundled asset below.
                        Log.d(logTag, "onResponse: Json File Path is Empty -> " + jsonFilePath);
                        throw new JSONException("Json File Path is Empty");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(logTag, "onResponse: Json File Path Error -> " + e.getMessage());
                    // Dismissed before the fallback parse, so the dialog closes even if the asset
                    // also fails.
                    progressDialog.dismiss();
                    try {
                        // readOfflineJson returns null when the fragment is detached or the asset
                        // cannot be read. Parsing then fails, the inner catch logs it and nothing
                        // is added.
                        JSONArray jsonArray = new JSONArray(readOfflineJson());

                        Log.d(logTag, "onCreateView: Offline JSOn Array -> " + jsonArray.length());
                        progressDialog.dismiss();
                        // Each entry needs name and icon_path. A missing key throws, which skips
                        // the adapter update below even for entries already appended to models.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String iconPath = jsonObject.getString("icon_path");
                            String iconName = jsonObject.getString("name");
                            Log.d(logTag, "onResponse: IconPath : " + iconPath + " Icon Name : " + iconName);
                            // Known names get a drawable URI built from icon_path, a label from
                            // string resources and the English name as the third argument. In
                            // every case the case label and that third argument are equal.
                            // Example: {"name":"Sorry","icon_path":"abc"} adds an item with the
                            // URI for drawable abc, the R.string.sorry text and "Sorry".
                            switch (iconName) {
                                case "Birthday":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.birthday), "Birthday"
                                    ));
                                    break;
                                case "Good Luck":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.goodluck), "Good Luck"
                                    ));
                                    break;
                                case "Get Well":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.getwell), "Get Well"
                                    ));
                                    break;
                                case "Congratulation":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.congratulations), "Congratulation"
                                    ));
                                    break;
                                case "Retirement":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.retirement), "Retirement"
                                    ));
                                    break;
                                case "Wedding":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.weding), "Wedding"
                                    ));
                                    break;
                                case "Miss You":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.missyou), "Miss You"
                                    ));
                                    break;
                                case "Sorry":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.sorry), "Sorry"
                                    ));
                                    break;
                                case "Anniversary":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.anniversary), "Anniversary"
                                    ));
                                    break;
                                case "Friendship":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.friendship), "Friendship"
                                    ));
                                    break;
                                case "School":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.school), "School"
                                    ));
                                    break;
                                case "Baby Shower":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.babyshower), "Baby Shower"
                                    ));
                                    break;
                                case "Thank You":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.thankyou), "Thank You"
                                    ));
                                    break;
                                case "Good Morning":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.morning), "Good Morning"
                                    ));
                                    break;
                                case "Good Night":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.night), "Good Night"
                                    ));
                                    break;
                                case "Dua":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.dua), "Dua"
                                    ));
                                    break;
                                case "Friday":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.jummah), "Friday"
                                    ));
                                    break;
                                case "Holiday":
                                    models.add(new CategoryItem(
                                            resourceUri("" + iconPath).toString(),
                                            getActivity().getResources().getString(R.string.holiday), "Holiday"
                                    ));
                                    break;
                                // An unrecognized name ignores icon_path and adds a placeholder
                                // built from the literal strings "birthday" and "Birthday", so the
                                // grid still gets one cell for each entry.
                                default:
                                    models.add(new CategoryItem(
                                            "birthday",
                                            "Birthday", "Birthday"
                                    ));
                                    break;
                            }
                        }

                        Log.d(logTag, "onResponse: Model List size -> " + models.size());

                        // The whole shared list is passed once the loop is done, and
                        // notifyDataSetChanged redraws the grid. This listener runs on the main
                        // thread, so no posting is needed.
                        adapter.addCategories(models);
                        adapter.notifyDataSetChanged();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        Log.d(logTag, "onCreateView: No inter net error block");
                    }
                }
            }
        }, new Response.ErrorListener() {
            // The first request failed, for example with no connection, a timeout or an HTTP
            // error. The asset is parsed directly, with the same mapping as the catch block above.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(logTag, "onError Response  Api Tag personalError : " + error.getMessage());
                // Closed first so a failure during the fallback cannot leave the dialog on screen.
                progressDialog.dismiss();
                try {
                    JSONArray jsonArray = new JSONArray(readOfflineJson());

                    Log.d(logTag, "onCreateView: Offline JSOn Array -> " + jsonArray.length());
                    progressDialog.dismiss();
                    // Same per-entry rules as the first fallback: name and icon_path are required,
                    // and a missing key skips the adapter update.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String iconPath = jsonObject.getString("icon_path");
                        String iconName = jsonObject.getString("name");
                        Log.d(logTag, "onResponse: IconPath : " + iconPath + " Icon Name : " + iconName);
                        switch (iconName) {
                            case "Birthday":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.birthday), "Birthday"
                                ));
                                break;
                            case "Good Luck":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.goodluck), "Good Luck"
                                ));
                                break;
                            case "Get Well":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.getwell), "Get Well"
                                ));
                                break;
                            case "Congratulation":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.congratulations), "Congratulation"
                                ));
                                break;
                            case "Retirement":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.retirement), "Retirement"
                                ));
                                break;
                            case "Wedding":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.weding), "Wedding"
                                ));
                                break;
                            case "Miss You":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.missyou), "Miss You"
                                ));
                                break;
                            case "Sorry":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.sorry), "Sorry"
                                ));
                                break;
                            case "Anniversary":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.anniversary), "Anniversary"
                                ));
                                break;
                            case "Friendship":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.friendship), "Friendship"
                                ));
                                break;
                            case "School":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.school), "School"
                                ));
                                break;
                            case "Baby Shower":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.babyshower), "Baby Shower"
                                ));
                                break;
                            case "Thank You":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.thankyou), "Thank You"
                                ));
                                break;
                            case "Good Morning":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.morning), "Good Morning"
                                ));
                                break;
                            case "Good Night":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.night), "Good Night"
                                ));
                                break;
                            case "Dua":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.dua), "Dua"
                                ));
                                break;
                            case "Friday":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.jummah), "Friday"
                                ));
                                break;
                            case "Holiday":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.holiday), "Holiday"
                                ));
                                break;
                            default:
                                models.add(new CategoryItem(
                                        "birthday",
                                        "Birthday", "Birthday"
                                ));
                                break;
                        }
                    }

                    Log.d(logTag, "onResponse: Model List size -> " + models.size());

                    // Reached only when every entry parsed; the list then holds one item per asset
                    // entry.
                    adapter.addCategories(models);
                    adapter.notifyDataSetChanged();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Log.d(logTag, "onCreateView: No inter net error block");
                }
            }
        });
        // Each call builds a new RequestQueue from the activity, so getActivity must be non-null
        // when this runs.
        Volley.newRequestQueue(getActivity()).add(request);
    }

    /**
     * Reads the flag that onCreateView wrote back. prefs is null before onCreateView, so calling
     * this earlier throws NullPointerException.
     */
    public boolean isPurchased() {
        return prefs.getBoolean("isPurchased", false);
    }

    /**
     * Loads the whole bundled myjson_personal.json asset as a UTF-8 string. It returns null when
     * the fragment is detached or when opening or reading the asset throws IOException, and every
     * caller parses the result inside a try block.
     */
    public String readOfflineJson() {

        String json = null;
        if (getActivity() != null) {
            try {
                InputStream is = getActivity().getAssets().open("myjson_personal.json");
                int size = is.available();
                // The buffer is sized from available() and filled by a single read call.
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();

            }
        }

        return json;
    }

    /**
     * Runs fetchTemplates on a worker thread with the URL passed to execute as strings[0]. The
     * task ends as soon as the request is queued, long before any response arrives, so
     * onPostExecute does not mean loading has finished.
     */
    private class FetchTemplatesTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... strings) {
            fetchTemplates(strings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Second stage of the online load: joins ApiUrls.BASE_URL with the relative link from the
     * first response and downloads the category array. A success is mapped with the same name
     * switch, and an error response falls back to the asset. Any exception thrown while setting up
     * the request reaches the catch in fetchTemplates, which also falls back to the asset.
     */
    public void downloadTemplates(String tempUrl) throws Exception {


        RequestQueue queue = Volley.newRequestQueue(getActivity());
        Log.d(logTag, "file name is : " + tempUrl);
        // Plain concatenation with no separator added: BASE_URL "x/" and link "y.json" give
        // "x/y.json". A missing or doubled slash in either part carries straight into the URL.
        String personalJsonUrl = ApiUrls.BASE_URL + tempUrl;
        Log.d(logTag, "file name is : " + personalJsonUrl);
        JsonArrayRequest request = new JsonArrayRequest(personalJsonUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Dismissed before mapping, so the dialog closes whether or not the entries parse.
                progressDialog.dismiss();
                Log.d(logTag, "onResponse: Downlaoding Response -> " + response);
                try {
                    // Same entry format as the asset, one object per category with name and
                    // icon_path.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = (JSONObject) response.get(i);
                        String iconPath = jsonObject.getString("icon_path");
                        String iconName = jsonObject.getString("name");
                        Log.d(logTag, "onResponse: IconPath : " + iconPath + " Icon Name : " + iconName);
                        // Same mapping as the asset fallbacks. Known names get a resource URI and
                        // a label from string resources; the default case adds the
                        // "birthday"/"Birthday" placeholder.
                        switch (iconName) {
                            case "Birthday":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.birthday), "Birthday"
                                ));
                                break;
                            case "Good Luck":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.goodluck), "Good Luck"
                                ));
                                break;
                            case "Get Well":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.getwell), "Get Well"
                                ));
                                break;
                            case "Congratulation":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.congratulations), "Congratulation"
                                ));
                                break;
                            case "Retirement":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.retirement), "Retirement"
                                ));
                                break;
                            case "Wedding":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.weding), "Wedding"
                                ));
                                break;
                            case "Miss You":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.missyou), "Miss You"
                                ));
                                break;
                            case "Sorry":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.sorry), "Sorry"
                                ));
                                break;
                            case "Anniversary":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.anniversary), "Anniversary"
                                ));
                                break;
                            case "Friendship":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.friendship), "Friendship"
                                ));
                                break;
                            case "School":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.school), "School"
                                ));
                                break;
                            case "Baby Shower":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.babyshower), "Baby Shower"
                                ));
                                break;
                            case "Thank You":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.thankyou), "Thank You"
                                ));
                                break;
                            case "Good Morning":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.morning), "Good Morning"
                                ));
                                break;
                            case "Good Night":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.night), "Good Night"
                                ));
                                break;
                            case "Dua":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.dua), "Dua"
                                ));
                                break;
                            case "Friday":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.jummah), "Friday"
                                ));
                                break;
                            case "Holiday":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.holiday), "Holiday"
                                ));
                                break;
                            default:
                                models.add(new CategoryItem(
                                        "birthday",
                                        "Birthday", "Birthday"
                                ));
                                break;
                        }
                    }

                    Log.d(logTag, "onResponse: Model List size -> " + models.size());
                    // Passes the shared list once every entry has been appended.
                    adapter.addCategories(models);
                    adapter.notifyDataSetChanged();

                } catch (Exception ex) {
                    // A failure in the middle of the loop skips addCategories, so nothing from
                    // this response is shown although models keeps the items parsed so far.
                    ex.printStackTrace();
                    progressDialog.dismiss();
                    Log.d(logTag, "onResponse: Errorr after getting response -> " + ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.d(logTag, "onErrorResponse: Error loading json file -> " + error);
                // The fragment may have been detached since the request went out.
                if (getActivity() == null) return;
                try {
                    // Parses the asset with the same rules as the other fallbacks. Only
                    // JSONException is handled below.
                    JSONArray jsonArray = new JSONArray(readOfflineJson());

                    progressDialog.dismiss();
                    // One item per asset entry, mapped by the same switch.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String iconPath = jsonObject.getString("icon_path");
                        String iconName = jsonObject.getString("name");
                        Log.d(logTag, "onResponse: IconPath : " + iconPath + " Icon Name : " + iconName);
                        switch (iconName) {
                            case "Birthday":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.birthday), "Birthday"
                                ));
                                break;
                            case "Good Luck":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.goodluck), "Good Luck"
                                ));
                                break;
                            case "Get Well":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.getwell), "Get Well"
                                ));
                                break;
                            case "Congratulation":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.congratulations), "Congratulation"
                                ));
                                break;
                            case "Retirement":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.retirement), "Retirement"
                                ));
                                break;
                            case "Wedding":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.weding), "Wedding"
                                ));
                                break;
                            case "Miss You":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.missyou), "Miss You"
                                ));
                                break;
                            case "Sorry":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.sorry), "Sorry"
                                ));
                                break;
                            case "Anniversary":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.anniversary), "Anniversary"
                                ));
                                break;
                            case "Friendship":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.friendship), "Friendship"
                                ));
                                break;
                            case "School":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.school), "School"
                                ));
                                break;
                            case "Baby Shower":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.babyshower), "Baby Shower"
                                ));
                                break;
                            case "Thank You":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.thankyou), "Thank You"
                                ));
                                break;
                            case "Good Morning":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.morning), "Good Morning"
                                ));
                                break;
                            case "Good Night":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.night), "Good Night"
                                ));
                                break;
                            case "Dua":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.dua), "Dua"
                                ));
                                break;
                            case "Friday":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.jummah), "Friday"
                                ));
                                break;
                            case "Holiday":
                                models.add(new CategoryItem(
                                        resourceUri("" + iconPath).toString(),
                                        getActivity().getResources().getString(R.string.holiday), "Holiday"
                                ));
                                break;
                            default:
                                models.add(new CategoryItem(
                                        "birthday",
                                        "Birthday", "Birthday"
                                ));
                                break;
                        }
                    }

                    Log.d(logTag, "onResponse: Model List size -> " + models.size());

                    // Updates the grid on the main thread, where Volley delivers this error
                    // callback.
                    adapter.addCategories(models);
                    adapter.notifyDataSetChanged();
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    Log.d(logTag, "onCreateView: No inter net error block");
                }
            }
        });
        // This request goes on a new queue, separate from the one fetchTemplates created.
        queue.add(request);
    }

    /**
     * Offline load, used when onCreateView finds no network. The asset is parsed and mapped on the
     * worker thread, and only the adapter update is posted to the main thread.
     */
    private class OfflineTemplatesTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // Same asset and per-entry rules as the network fallbacks.
                JSONArray jsonArray = new JSONArray(readOfflineJson());

                Log.d(logTag, "onCreateView: Offline JSOn Array -> " + jsonArray.length());
                progressDialog.dismiss();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String iconPath = jsonObject.getString("icon_path");
                    String iconName = jsonObject.getString("name");
                    Log.d(logTag, "onResponse: IconPath : " + iconPath + " Icon Name : " + iconName);
                    // Same name switch as the online paths, producing one item per entry.
                    switch (iconName) {
                        case "Birthday":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.birthday), "Birthday"
                            ));
                            break;
                        case "Good Luck":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.goodluck), "Good Luck"
                            ));
                            break;
                        case "Get Well":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.getwell), "Get Well"
                            ));
                            break;
                        case "Congratulation":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.congratulations), "Congratulation"
                            ));
                            break;
                        case "Retirement":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.retirement), "Retirement"
                            ));
                            break;
                        case "Wedding":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.weding), "Wedding"
                            ));
                            break;
                        case "Miss You":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.missyou), "Miss You"
                            ));
                            break;
                        case "Sorry":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.sorry), "Sorry"
                            ));
                            break;
                        case "Anniversary":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.anniversary), "Anniversary"
                            ));
                            break;
                        case "Friendship":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.friendship), "Friendship"
                            ));
                            break;
                        case "School":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.school), "School"
                            ));
                            break;
                        case "Baby Shower":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.babyshower), "Baby Shower"
                            ));
                            break;
                        case "Thank You":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.thankyou), "Thank You"
                            ));
                            break;
                        case "Good Morning":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.morning), "Good Morning"
                            ));
                            break;
                        case "Good Night":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.night), "Good Night"
                            ));
                            break;
                        case "Dua":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.dua), "Dua"
                            ));
                            break;
                        case "Friday":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.jummah), "Friday"
                            ));
                            break;
                        case "Holiday":
                            models.add(new CategoryItem(
                                    resourceUri("" + iconPath).toString(),
                                    getActivity().getResources().getString(R.string.holiday), "Holiday"
                            ));
                            break;
                        // Unknown names get the placeholder item instead of being dropped.
                        default:
                            models.add(new CategoryItem(
                                    "birthday",
                                    "Birthday", "Birthday"
                            ));
                            break;
                    }
                }

                // models is complete at this point, so the posted Runnable hands the adapter the
                // finished list.
                Log.d(logTag, "onResponse: Model List size -> " + models.size());

                // Views are touched only on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    adapter.addCategories(models);
                    adapter.notifyDataSetChanged();
                });
            } catch (JSONException exception) {
                exception.printStackTrace();
                Log.d(logTag, "onCreateView: No inter net error block");
            }
            // The task's result is unused; completion shows up through the posted Runnable, not
            // through onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * A successful load resets the backoff, so the next failure starts again at a 2-second delay.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        retryCount = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    /**
     * Loads the next AppLovin ad once the current one closes, so one can be ready for a later tap.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        maxInterstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    /**
     * Retries without limit; only a successful load resets the count. Each retry reloads the same
     * MaxInterstitialAd object, whose listener is still this fragment.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Retry with exponential backoff, capped at 64 seconds
        retryCount++;
        // retryCount 1 gives 2^1 = 2 s, 3 gives 8 s and 6 gives 64 s; at 7 or more, min(6,
        // retryCount) holds the delay at 64 s. TimeUnit then converts to milliseconds, so 8 s
        // becomes 8000.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));

        // new Handler() binds to the Looper of the thread that delivers this callback, and the
        // retry runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                maxInterstitialAd.loadAd();
            }
        }, delayMillis);
    }

    /**
     * The failed ad cannot be shown, so a new load starts at once. In the AppLovin click branch
     * the category has already been opened by then, so the user is not held up.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        maxInterstitialAd.loadAd();
    }
}
