/*
 * Shows festival categories as a three-column staggered grid of tiles and opens the chosen
 * festival's cards screen, with interstitial ads shown in between. onCreateView empties the shared
 * festivals list, shows a progress dialog and picks one of two loads. When online, a background
 * task calls fetchFestivals, which asks an index endpoint for a JSON array and passes the first
 * entry's template_json_link to downloadFestivalJson. When offline, OfflineFestivalTask reads the
 * bundled asset through readOfflineJson, and a failed or unusable index or template response falls
 * back to that same asset. Every path runs the same name switch, which turns known entry names
 * into CategoryItem objects, appends them to festivals and binds that list to the adapter and
 * grid. Taps reach openFestival, which may show an AdMob or AppLovin interstitial before starting
 * SubCards_Activity; ads are loaded only while the stored isPurchased flag is false.
 */
package com.velritia.dorlaren.photoframeseditor.fragments;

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
import com.velritia.dorlaren.photoframeseditor.CategoriesTabActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.velritia.dorlaren.photoframeseditor.SubCards_Activity;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import dorlaren.ApiUrls;
import dorlaren.AppConstants;

import models.CategoryItem;

import app.adapters.CategoryAdapter;

import utils.AppUtils;

import utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MaxAdListener so the AppLovin interstitial created in loadApplovinInterstitial
 * reports its load, display and hide events to this fragment, which drives the retry backoff and
 * the preloading of the next ad.
 */
@SuppressLint("ValidFragment")
public class FragmentFestival extends Fragment implements MaxAdListener  {

    /**
     * Created and shown in each onCreateView. It is dismissed by whichever load path finishes or
     * fails, and several paths call dismiss more than once.
     */
    ProgressDialog progressDialog;
    /**
     * Stays null until the AdMob load callback delivers an ad, and is set back to null when
     * loading fails. openFestival treats null as "no AdMob ad available" and moves on to the
     * AppLovin check.
     */
    InterstitialAd admobInterstitial;
    /**
     * Replaced by a new instance on every loadApplovinInterstitial call. The listener callbacks
     * and the delayed retry all reload whatever instance this field holds at that moment.
     */
    public MaxInterstitialAd applovinInterstitial;
    /**
     * Counts consecutive AppLovin load failures and is used as the backoff exponent in
     * onAdLoadFailed. onAdLoaded resets it to zero, so a single success restarts the delays at 2
     * seconds.
     */
    private int retryCount;
    /**
     * Grid view found in the inflated layout. Each load path sets its layout manager and adapter
     * only after the list has been filled.
     */
    RecyclerView recyclerView;
    CategoryAdapter adapter;
    /**
     * Three-column vertical staggered grid, assigned in onCreateView after the adapter has been
     * built. The load paths attach it to recyclerView.
     */
    StaggeredGridLayoutManager layoutManager;
    /**
     * This is the shared accumulator for every load path. onCreateView empties it before a load.
     */
    public ArrayList<CategoryItem> festivals;
    /**
     * Obtained in onCreateView. openFestival uses it to log a SELECT_CONTENT event for each
     * festival opened directly.
     */
    FirebaseAnalytics analytics;
    /**
     * Holds the last SubCards_Activity intent built by openFestival. It is rebuilt on every direct
     * launch.
     */
    Intent intent;
    private final String tag = "myfilters";
    private AppUtils utils;

    /**
     * Gates both ad branches in openFestival. It is set to false after an AppLovin ad is shown and
     * set back to true when a tap goes down the no-ad branch, so AppLovin ads never show on two
     * taps in a row.
     */
    Boolean adAllowed = true;
    /**
     * The "removeAdsPref" preferences file, opened in onCreateView. isPurchased depends on it, so
     * that method works only after the view has been created.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Creates the list once per fragment instance. Because onCreateView retains the instance, this
     * same list object is reused and cleared across view recreations rather than being replaced.
     */
    public FragmentFestival() {
        super();
        festivals = new ArrayList<>();
    }


    public static Uri getDrawableUri(String drawableName) {
        String uriString = "android.resource://com.velritia.dorlaren.photoframeseditor/drawable/" + drawableName;
        return Uri.parse(uriString);
    }

    /**
     * Queues a request for the index array at url. A usable response hands the first entry's
     * template path to downloadFestivalJson. A parse problem, an empty path or a network error
     * instead rebuilds the list from the bundled asset. Responses are handled in Volley callbacks,
     * so this method returns as soon as the request has been queued.
     */
    public void fetchFestivals(String url) {

        Log.d(tag, "Getting Data from " + url );

        //Creating the json array request to get data from url
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // getJSONObject(0) throws JSONException on an empty array, and getString
                    // throws when the key is missing. Both reach the catch below and trigger the
                    // offline fallback.
                    String fileName = response.getJSONObject(0).getString("template_json_link");
                    Log.d(tag, "onResponse: Json File Path -> " + fileName);
                    // An empty path is turned into a JSONException so that it takes the same
                    // offline fallback as a malformed response.
                    if (fileName != null && !fileName.isEmpty() && !TextUtils.isEmpty(fileName)) {
                        downloadFestivalJson(fileName);
                    } else {
                        Log.d(tag, "onResponse: Json File Path is Empty -> " + fileName);
                        throw new JSONException("Json File Path is Empty");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(tag, "onResponse: Json File Path Error -> " + e.getMessage());
                    // The dialog is closed before the asset is parsed, so it is gone even if the
                    // fallback parse fails in the inner catch.
                    progressDialog.dismiss();
                    try {
                        // The asset text is parsed as a whole array. Any failure here skips to the
                        // inner catch, which only logs, so nothing is bound and the grid stays
                        // empty.
                        JSONArray jsonArray = new JSONArray(readOfflineJson());
                        Log.d(tag, "onCreateView: Offline JSOn Array -> " + jsonArray.length());
                        progressDialog.dismiss();
                        // Each entry must have both icon_path and name. A missing key throws,
                        // which aborts the loop before addCategories, so items already appended
                        // stay in the list without being shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            String iconPath = object.getString("icon_path");
                            String iconName = object.getString("name");

                            Log.d(tag, "onResponse: IconPath : " + iconPath + " Icon Name : " + iconName);

                            // Only names that exactly match a case label, including letter case
                            // and spelling, become tiles; any other name is skipped without a log.
                            // For example, {"name":"Holi","icon_path":"holi_bg"} becomes a
                            // CategoryItem with the drawable URI for holi_bg, the R.string.Holi
                            // title and the raw key "Holi". The raw name is what later goes into
                            // the SubCards_Activity extras.
                            switch (iconName) {
                                case "Ramadan":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.ramadan), "Ramadan"));
                                    break;
                                case "Labour Day":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.labourday), "Labour Day"));
                                    break;
                                case "Mother Day":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.mother), "Mother Day"));
                                    break;

                                case "Eid ul Fitar":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.eid), "Eid ul Fitar"));
                                    break;
                                case "Halloween":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.halloween), "Halloween"));
                                    break;
                                case "Milad Un Nabi":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.milad), "Milad Un Nabi"));
                                    break;
                                case "Baisakhi":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.Vaisakhi), "Baisakhi"));
                                    break;

                                case "Raksha Bandhan":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.rakshabndhan), "Raksha Bandhan"));
                                    break;

                                case "New Year":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.newyear), "New Year"));
                                    break;

                                case "Eid al Adha":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.eid_ul_edha), "Eid al Adha"));
                                    break;

                                case "Charistmas":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.christamss), "Charistmas"));
                                    break;

                                // The check reads countryCode from the current
                                // CategoriesTabActivity instance and compares it case-sensitively
                                // with "in". Any other value, including "IN", keeps the entry, and
                                // this case depends on getInstance() returning an instance.
                                case "Pakistan Day":
                                    // Hidden for users in India
                                    if (!CategoriesTabActivity.getInstance().countryCode.equals("in")) {
                                        festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.pakistanday), "Pakistan Day"));
                                    }

                                    break;

                                case "Hanuman Janam":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.hanumanjayanti), "Hanuman Janam"));
                                    break;

                                case "Diwali":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.diwali), "Diwali"));
                                    break;

                                case "Holi":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.Holi), "Holi"));
                                    break;

                                case "Easter":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.easter), "Easter"));
                                    break;

                                case "Teachers Day":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.teacherday), "Teachers Day"));
                                    break;

                                case "Season's Greeting":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.seasonsgreeting), "Season's Greeting"));
                                    break;

                                case "Thanksgiving":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.thanks_giving), "Thanksgiving"));
                                    break;

                                case "Father Day":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.father), "Father Day"));
                                    break;

                                case "Valentines":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.valentines), "Valentines"));
                                    break;

                                case "Summers":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.summers), "Summers"));
                                    break;

                                case "Hanukkah":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.hanukkah), "Hanukkah"));
                                    break;

                                case "Pongal":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.fes_name_pongal), "Pongal"));
                                    break;

                                case "Hajj":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.hajj), "Hajj"));
                                    break;

                                case "Shab e Barat":
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.shab_e_barat), "Shab e Barat"));
                                    break;
                            }
                        }

                        Log.d(tag, "onResponseE: Model List size -> " + festivals.size());
                        // The whole shared list is handed to the adapter only after the loop has
                        // finished. After that the layout manager and adapter are attached.
                        adapter.addCategories(festivals);
                        // Tells the RecyclerView that adapter changes do not alter its own size,
                        // which lets it skip a full relayout when items change.
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);


                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.d(tag, "onCreateView: No inter net error block");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(tag, "onError Response  Api Tag festival Error : " + error.getMessage());
                // Dismissing before the detach check closes the dialog even when the fragment is
                // no longer attached.
                progressDialog.dismiss();
                // The fragment may have been detached since the request went out.
                if (getActivity() == null) return;
                try {

                    // Same fallback as in the success listener. The bundled asset is parsed and
                    // fed through the same name switch.
                    JSONArray jsonArray = new JSONArray(readOfflineJson());


                    progressDialog.dismiss();

                    // Entries are handled in asset order, and that order is the order in which
                    // tiles are added.
                    for (int i = 0; i < jsonArray.length(); i++) {


                        JSONObject object = (JSONObject) jsonArray.get(i);
                        String iconPath = object.getString("icon_path");
                        String iconName = object.getString("name");

                        Log.d(tag, "onResponse: IconPath : " + iconPath + " Icon Name : " + iconName);

                        // Same name-to-resource table as the other paths. A festival added to one
                        // switch has to be added to all four, or it will appear only on some load
                        // paths.
                        switch (iconName) {
                            case "Ramadan":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.ramadan), "Ramadan"));
                                break;
                            case "Labour Day":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.labourday), "Labour Day"));
                                break;
                            case "Mother Day":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.mother), "Mother Day"));
                                break;

                            case "Eid ul Fitar":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.eid), "Eid ul Fitar"));
                                break;
                            case "Halloween":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.halloween), "Halloween"));
                                break;
                            case "Milad Un Nabi":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.milad), "Milad Un Nabi"));
                                break;
                            case "Baisakhi":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.Vaisakhi), "Baisakhi"));
                                break;

                            case "Raksha Bandhan":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.rakshabndhan), "Raksha Bandhan"));
                                break;

                            case "New Year":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.newyear), "New Year"));
                                break;

                            case "Eid al Adha":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.eid_ul_edha), "Eid al Adha"));
                                break;

                            case "Charistmas":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.christamss), "Charistmas"));
                                break;

                            case "Pakistan Day":
                                // Hidden for users in India
                                if (!CategoriesTabActivity.getInstance().countryCode.equals("in")) {
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.pakistanday), "Pakistan Day"));
                                }
                                break;

                            case "Hanuman Janam":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.hanumanjayanti), "Hanuman Janam"));
                                break;

                            case "Diwali":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.diwali), "Diwali"));
                                break;

                            case "Holi":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.Holi), "Holi"));
                                break;

                            case "Easter":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.easter), "Easter"));
                                break;

                            case "Teachers Day":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.teacherday), "Teachers Day"));
                                break;

                            case "Season's Greeting":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.seasonsgreeting), "Season's Greeting"));
                                break;

                            case "Thanksgiving":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.thanks_giving), "Thanksgiving"));
                                break;

                            case "Father Day":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.father), "Father Day"));
                                break;

                            case "Valentines":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.valentines), "Valentines"));
                                break;

                            case "Summers":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.summers), "Summers"));
                                break;

                            case "Hanukkah":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.hanukkah), "Hanukkah"));
                                break;

                            case "Pongal":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.fes_name_pongal), "Pongal"));
                                break;

                            case "Hajj":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.hajj), "Hajj"));
                                break;

                            case "Shab e Barat":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.shab_e_barat), "Shab e Barat"));
                                break;
                        }
                    }

                    // The list is bound only when every entry parsed. A JSONException from any
                    // entry skips this step.
                    Log.d(tag, "onResponse: Model List size -> " + festivals.size());
                    adapter.addCategories(festivals);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(tag, "onCreateView: No inter net error block");

                }
            }
        });

        //Creating request queue
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        //Adding our request to the queue

        requestQueue.add(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personals, container, false);
        Log.d(tag, "Enter into Festival category tab  onCreateView");
        analytics = FirebaseAnalytics.getInstance(getActivity());

        recyclerView = view.findViewById(R.id.recylerview_Category_Fragment);
        utils = new AppUtils();

        // The adapter is rebuilt for every new view, while festivals is the same retained list.
        // The load path then fills that list and passes it to this new adapter.
        adapter = new CategoryAdapter(getActivity(), recyclerView, layoutManager);
        // Because the instance is retained, the festivals list keeps its items when the view is
        // recreated, while onCreateView runs again and starts a new load, so it starts empty here.
        setRetainInstance(true);
        festivals.clear();
        // Shown right away. Each load path dismisses it when it succeeds or falls back.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading..");
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // Writes isPurchased back with its current value, which defaults to false, so the key
        // exists afterwards without its value changing. apply saves asynchronously.
        prefs = requireContext().getSharedPreferences("removeAdsPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("isPurchased", prefs.getBoolean("isPurchased", false));
        prefsEditor.apply();

        // When the flag is true, neither interstitial field is ever assigned. openFestival then
        // finds both unavailable and always takes the direct-launch branch.
        if (!isPurchased()) {
            loadAdmobInterstitial();
            loadApplovinInterstitial();
        }


        // Three columns stacked vertically, with each column's tiles keeping their own heights.
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        // The connectivity check runs once, when the view is created. Failures after this point
        // are handled by the remote path's own fallbacks, not by switching to OfflineFestivalTask.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            RemoteFestivalTask task = new RemoteFestivalTask();
            task.execute(ApiUrls.FESTIVAL_JSON_URL);
        } else {
            OfflineFestivalTask task = new OfflineFestivalTask();
            task.execute();
        }

        // Every tap on a grid item is forwarded with its item and position to openFestival.
        adapter.setListener((item, position) -> {
            openFestival(item, position);
        });

        return view;
    }

    /**
     * Reads the flag from the preferences opened in onCreateView. A false or missing value means
     * ads are loaded.
     */
    public boolean isPurchased() {
        return prefs.getBoolean("isPurchased", false);
    }

    /**
     * The ad arrives asynchronously in the callback, so admobInterstitial stays null until
     * onAdLoaded runs. A failure only logs and clears the field, and this method schedules no
     * retry.
     */
    final void loadAdmobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(requireContext(),
                getResources().getString(R.string.interstitialAd_id_card),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(tag, loadAdError.getMessage());
                        admobInterstitial = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        admobInterstitial = interstitialAd;
                        Log.i(tag, "onAdLoaded");
                    }
                });
    }

    /**
     * A new instance is created for the configured ad unit with this fragment as its listener, and
     * loading starts at once. onAdLoaded or onAdLoadFailed reports the result.
     */
    void loadApplovinInterstitial() {
        applovinInterstitial = new MaxInterstitialAd( getResources().getString(R.string.interstitialAd_id_applovin), requireActivity() );
        applovinInterstitial.setListener( this );
        // Load the first ad

        applovinInterstitial.loadAd();
    }


    /**
     * doInBackground only calls fetchFestivals. That method just queues a Volley request, so the
     * task ends almost at once, while the network work and parsing happen in Volley's callbacks.
     * The pre- and post-execute hooks add nothing to the base behavior.
     */
    private class RemoteFestivalTask extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            // The first argument is the index URL passed to execute in onCreateView.
            fetchFestivals(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Builds the template URL by appending filePath straight to BASE_URL with no separator added.
     * For example, "festival/list.json" becomes BASE_URL followed by "festival/list.json", so the
     * slash has to come from one of the two parts. A response is parsed into festivals, and a
     * request error falls back to the bundled asset.
     */
    public void downloadFestivalJson(String filePath) throws Exception {
        // Yet another queue is created here, separate from the one fetchFestivals used for the
        // index request.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        Log.d(tag, "file name is : " + filePath);
        String url = ApiUrls.BASE_URL + filePath;
        Log.d(tag, "file name is : " + url);
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The dialog is dismissed before parsing starts, so a parse failure still leaves
                // it closed.
                progressDialog.dismiss();
                Log.d(tag, "onResponse: Downlaoding Response -> " + response);
                try {
                    // The template array is expected to use the same entry shape as the asset,
                    // with icon_path and name on each element. Any other shape throws into the
                    // catch below.
                    for (int i = 0; i < response.length(); i++) {

                        JSONObject object = (JSONObject) response.get(i);
                        String iconPath = object.getString("icon_path");
                        String iconName = object.getString("name");

                        Log.d(tag, "onResponseD: IconPath : " + iconPath + " Icon Name : " + iconName);

                        // Same exact-match table as the other paths. Unmatched names are dropped,
                        // and "Pakistan Day" depends on the country code.
                        switch (iconName) {
                            case "Ramadan":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.ramadan), "Ramadan"));
                                break;
                            case "Labour Day":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.labourday), "Labour Day"));
                                break;
                            case "Mother Day":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.mother), "Mother Day"));
                                break;

                            case "Eid ul Fitar":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.eid), "Eid ul Fitar"));
                                break;
                            case "Halloween":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.halloween), "Halloween"));
                                break;
                            case "Milad Un Nabi":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.milad), "Milad Un Nabi"));
                                break;
                            case "Baisakhi":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.Vaisakhi), "Baisakhi"));
                                break;

                            case "Raksha Bandhan":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.rakshabndhan), "Raksha Bandhan"));
                                break;

                            case "New Year":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.newyear), "New Year"));
                                break;

                            case "Eid al Adha":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.eid_ul_edha), "Eid al Adha"));
                                break;

                            case "Charistmas":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.christamss), "Charistmas"));
                                break;

                            case "Pakistan Day":
                                // Hidden for users in India
                                if (!CategoriesTabActivity.getInstance().countryCode.equals("in")) {
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.pakistanday), "Pakistan Day"));
                                }
                                break;

                            case "Hanuman Janam":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.hanumanjayanti), "Hanuman Janam"));
                                break;

                            case "Diwali":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.diwali), "Diwali"));
                                break;

                            case "Holi":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.Holi), "Holi"));
                                break;

                            case "Easter":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.easter), "Easter"));
                                break;

                            case "Teachers Day":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.teacherday), "Teachers Day"));
                                break;

                            case "Season's Greeting":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.seasonsgreeting), "Season's Greeting"));
                                break;

                            case "Thanksgiving":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.thanks_giving), "Thanksgiving"));
                                break;

                            case "Father Day":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.father), "Father Day"));
                                break;

                            case "Valentines":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.valentines), "Valentines"));
                                break;

                            case "Summers":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.summers), "Summers"));
                                break;

                            case "Hanukkah":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.hanukkah), "Hanukkah"));
                                break;

                            case "Pongal":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.fes_name_pongal), "Pongal"));
                                break;

                            case "Hajj":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.hajj), "Hajj"));
                                break;

                            case "Shab e Barat":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.shab_e_barat), "Shab e Barat"));
                                break;
                        }
                    }

                    Log.d(tag, "onResponseD: Model List size -> " + festivals.size());
                    // The list is bound only if every entry in the downloaded array parsed. A
                    // failure leaves it unbound, even though some items may already have been
                    // added.
                    adapter.addCategories(festivals);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Log.d(tag, "onResponse: Errorr after getting response -> " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.d(tag, "onErrorResponse: Error loading json file -> " + error);
                try {
                    JSONArray jsonArray = new JSONArray(readOfflineJson());
                    Log.d(tag, "onCreateView: Offline JSOn Array -> " + jsonArray.length());
                    progressDialog.dismiss();
                    // Each asset entry is mapped in file order, just as on the other paths.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        String iconPath = object.getString("icon_path");
                        String iconName = object.getString("name");

                        Log.d(tag, "onResponse: IconPath : " + iconPath + " Icon Name : " + iconName);

                        // Same name table again. Keep it in step with the other three copies.
                        switch (iconName) {
                            case "Ramadan":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.ramadan), "Ramadan"));
                                break;
                            case "Labour Day":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.labourday), "Labour Day"));
                                break;
                            case "Mother Day":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.mother), "Mother Day"));
                                break;

                            case "Eid ul Fitar":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.eid), "Eid ul Fitar"));
                                break;
                            case "Halloween":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.halloween), "Halloween"));
                                break;
                            case "Milad Un Nabi":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.milad), "Milad Un Nabi"));
                                break;
                            case "Baisakhi":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.Vaisakhi), "Baisakhi"));
                                break;

                            case "Raksha Bandhan":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.rakshabndhan), "Raksha Bandhan"));
                                break;

                            case "New Year":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.newyear), "New Year"));
                                break;

                            case "Eid al Adha":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.eid_ul_edha), "Eid al Adha"));
                                break;

                            case "Charistmas":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.christamss), "Charistmas"));
                                break;

                            case "Pakistan Day":
                                // Hidden for users in India
                                if (!CategoriesTabActivity.getInstance().countryCode.equals("in")) {
                                    festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.pakistanday), "Pakistan Day"));
                                }
                                break;

                            case "Hanuman Janam":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.hanumanjayanti), "Hanuman Janam"));
                                break;

                            case "Diwali":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.diwali), "Diwali"));
                                break;

                            case "Holi":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.Holi), "Holi"));
                                break;

                            case "Easter":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.easter), "Easter"));
                                break;

                            case "Teachers Day":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.teacherday), "Teachers Day"));
                                break;

                            case "Season's Greeting":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.seasonsgreeting), "Season's Greeting"));
                                break;

                            case "Thanksgiving":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.thanks_giving), "Thanksgiving"));
                                break;

                            case "Father Day":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.father), "Father Day"));
                                break;

                            case "Valentines":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.valentines), "Valentines"));
                                break;

                            case "Summers":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.summers), "Summers"));
                                break;

                            case "Hanukkah":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.hanukkah), "Hanukkah"));
                                break;

                            case "Pongal":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.fes_name_pongal), "Pongal"));
                                break;

                            case "Hajj":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.hajj), "Hajj"));
                                break;

                            case "Shab e Barat":
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.shab_e_barat), "Shab e Barat"));
                                break;
                        }
                    }

                    Log.d(tag, "onResponse: Model List size -> " + festivals.size());
                    // Reached only when the whole asset parsed without an exception.
                    adapter.addCategories(festivals);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(tag, "onCreateView: No inter net error block");

                }

            }
        });

        // Responses for this request arrive later, in the listeners above.
        requestQueue.add(request);

    }

    /**
     * This loads the bundled asset list when the device is offline at start. Unlike the remote
     * paths, the parse runs inside doInBackground, and the adapter setup is posted to the view.
     */
    private class OfflineFestivalTask extends AsyncTask<String, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * All parsing and list building run on the background thread. Only the binding of the
         * views is posted to the main thread.
         */
        @Override
        protected Void doInBackground(String... strings) {
            try {


                // Reads and parses the whole asset before any item is built. A failure here skips
                // to the catch, so nothing is bound.
                JSONArray jsonArray = new JSONArray(readOfflineJson());
                Log.d(tag, "onCreateView: Offline JSOn Array -> " + jsonArray.length());
                progressDialog.dismiss();

                // Items are appended to the shared list on this background thread before the post
                // below hands it to the adapter.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    String iconPath = object.getString("icon_path");
                    String iconName = object.getString("name");

                    Log.d(tag, "onResponse: IconPath : " + iconPath + " Icon Name : " + iconName);

                    // The same name-to-title mapping as the online paths, so online and offline
                    // lists hold the same kind of items.
                    switch (iconName) {
                        case "Ramadan":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.ramadan), "Ramadan"));
                            break;
                        case "Labour Day":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.labourday), "Labour Day"));
                            break;
                        case "Mother Day":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.mother), "Mother Day"));
                            break;

                        case "Eid ul Fitar":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.eid), "Eid ul Fitar"));
                            break;
                        case "Halloween":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.halloween), "Halloween"));
                            break;
                        case "Milad Un Nabi":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.milad), "Milad Un Nabi"));
                            break;
                        case "Baisakhi":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.Vaisakhi), "Baisakhi"));
                            break;

                        case "Raksha Bandhan":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.rakshabndhan), "Raksha Bandhan"));
                            break;

                        case "New Year":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.newyear), "New Year"));
                            break;

                        case "Eid al Adha":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.eid_ul_edha), "Eid al Adha"));
                            break;

                        case "Charistmas":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.christamss), "Charistmas"));
                            break;

                        case "Pakistan Day":
                            // Hidden for users in India
                            if (!CategoriesTabActivity.getInstance().countryCode.equals("in")) {
                                festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.pakistanday), "Pakistan Day"));
                            }

                            break;

                        case "Hanuman Janam":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.hanumanjayanti), "Hanuman Janam"));
                            break;

                        case "Diwali":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.diwali), "Diwali"));
                            break;

                        case "Holi":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.Holi), "Holi"));
                            break;

                        case "Easter":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.easter), "Easter"));
                            break;

                        case "Teachers Day":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.teacherday), "Teachers Day"));
                            break;

                        case "Season's Greeting":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.seasonsgreeting), "Season's Greeting"));
                            break;

                        case "Thanksgiving":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.thanks_giving), "Thanksgiving"));
                            break;

                        case "Father Day":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.father), "Father Day"));
                            break;

                        case "Valentines":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.valentines), "Valentines"));
                            break;

                        case "Summers":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.summers), "Summers"));
                            break;

                        case "Hanukkah":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.hanukkah), "Hanukkah"));
                            break;

                        case "Pongal":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.fes_name_pongal), "Pongal"));
                            break;

                        case "Hajj":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.hajj), "Hajj"));
                            break;

                        case "Shab e Barat":
                            festivals.add(new CategoryItem(getDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.shab_e_barat), "Shab e Barat"));
                            break;
                    }
                }

                // Logged on the background thread before the binding runs.
                Log.d(tag, "onResponse: Model List size -> " + festivals.size());
                // Views are touched only on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Runs on the main thread after doInBackground has queued it, by which time
                    // the loop has finished filling festivals.
                    adapter.addCategories(festivals);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                });

            } catch (Exception e) {
                // Any exception from reading, parsing or mapping ends up here. Nothing has been
                // posted at that point, so the grid stays empty.
                e.printStackTrace();
                Log.d(tag, "onCreateView: No inter net error block");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Picks one of three branches for a tap. If an AdMob ad is loaded and ads are allowed, it is
     * shown and the item is handed to FestivalAdCallback, with no activity started here.
     * Otherwise, if the AppLovin ad is ready and ads are allowed, it is shown and
     * SubCards_Activity is started right away. Otherwise ads are re-enabled and the activity is
     * started with no ad.
     */
    private void openFestival(CategoryItem item, int position){
        // adAllowed is checked here but not changed in this branch. The AdMob field is also not
        // cleared or reloaded by this method.
        if (admobInterstitial != null && adAllowed) {
            admobInterstitial.show(requireActivity());
            // The callback object receives this fragment and the tapped item. What happens after
            // the ad closes depends on that class.
            admobInterstitial.setFullScreenContentCallback(new FestivalAdCallback(this, item));

        } else {
            // isReady is false until the AppLovin load finishes, so an ad still loading sends the
            // tap to the direct-launch branch.
            if (applovinInterstitial != null && applovinInterstitial.isReady()  && adAllowed) {
                // Blocks both ad branches on the next tap. For example, with AppLovin ready and no
                // AdMob ad, three taps give ad, no ad, ad.
                adAllowed = false;
                // showAd returns without waiting for the ad to close, so the activity below starts
                // while the ad is being shown.
                applovinInterstitial.showAd();
                if (item != null) {
                    Bundle params = new Bundle();

                    // The item's name goes into both the category-name and only-name extras, along
                    // with its id.
                    intent = new Intent(getActivity(), SubCards_Activity.class);
                    intent.putExtra(AppConstants.CATEGORY_NAME_KEY, item.getName());
                    intent.putExtra(AppConstants.ONLY_NAME_KEY, item.getName());
                    intent.putExtra(AppConstants.ID_KEY, item.getId());
                    // The analytics event records the item name in two parameters and marks the
                    // festival tab as its source.
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, item.getName() + " is Clicked");
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item.getName() + " is Clicked");
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Festival Tab Selected ");
                    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                    startActivity(intent);
                }
                // A new load starts as soon as the ad is shown, and onAdHidden starts another one
                // when the ad closes.
                applovinInterstitial.loadAd();

            } else {
                // Re-enables the ad branches for the next tap, even when no ad was available on
                // this one.
                adAllowed = true;
                if (item != null) {
                    Bundle params = new Bundle();
                    // Builds the same extras and analytics event as the AppLovin branch, just
                    // without an ad first.
                    intent = new Intent(getActivity(), SubCards_Activity.class);
                    intent.putExtra(AppConstants.CATEGORY_NAME_KEY, item.getName());
                    intent.putExtra(AppConstants.ONLY_NAME_KEY, item.getName());
                    intent.putExtra(AppConstants.ID_KEY, item.getId());
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, item.getName() + " is Clicked");
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item.getName() + " is Clicked");
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Festival Tab Selected ");
                    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * A successful load ends the failure streak, so the next failure waits only 2 seconds.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd  )
    {
        // Reset retry attempt
        retryCount = 0;
    }

    /**
     * The delay is 2^min(6, retryCount) seconds. For example, retryCount 1 gives 2 s, 3 gives 8 s,
     * and 6 or more gives 64 s.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        // Retry with exponentially growing delays, capped at 64 seconds

        retryCount++;
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryCount ) ) );

        // The retry reloads whichever instance applovinInterstitial holds when the delay ends.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                applovinInterstitial.loadAd();
            }
        }, delayMillis );
    }

    /**
     * No action is needed when the ad is displayed. Navigation is started in openFestival instead.
     */
    @Override
    public void onAdDisplayed(MaxAd maxAd ) {}

    /**
     * Clicks are not tracked here.
     */
    @Override
    public void onAdClicked(MaxAd maxAd ) {}

    @Override
    public void onAdHidden(MaxAd maxAd )
    {
        // Pre-load the next ad
        applovinInterstitial.loadAd();

    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError)
    {
        // Load the next ad
        applovinInterstitial.loadAd();
    }

    // Reads the festival list bundled in the app's assets
    public String readOfflineJson() {
        // Stays null if an exception is thrown before the bytes are decoded.
        String json = null;
        try {
            // Opens myjson_festival.json from the app's assets through the attached activity. The
            // stream is used for one read only.
            InputStream is = getActivity().getAssets().open("myjson_festival.json");
            // The number from available() is used as the full file size. A single read then fills
            // a buffer of exactly that length.
            int sizeOfJSONFile = is.available();
            byte[] bytes = new byte[sizeOfJSONFile];
            is.read( bytes);
            is.close();

            // The bytes are decoded as UTF-8 to form the JSON text that callers pass to JSONArray.
            json = new String(bytes, "UTF-8");
        } catch ( IOException ex) {
            ex.printStackTrace();
            // An I/O failure returns null, and the caller's JSONArray parse then decides what
            // happens.
            return null;
        } catch (NullPointerException ignored) {}

        return json;
    }

}
