/*
 * Shows national-day categories in a three-column grid and opens SubCards_Activity for a tapped
 * one, putting interstitial ads in front of some taps. onCreateView picks the data source: with a
 * network, fetchTemplateLink reads an index array whose first object names a template file, and
 * loadCategoryItems downloads that file from BASE_URL; without one, LoadOfflineTemplatesTask
 * parses a bundled asset. Both loaders turn each entry's name into a CategoryItem, append it to
 * items and hand that list to the adapter. Interstitials from the Google and MAX ad SDKs load only
 * when the stored purchase flag is false, and the shared canShowAd flag spaces them out between
 * taps.
 */
package com.velritia.dorlaren.photoframeseditor.fragments;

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
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.velritia.dorlaren.photoframeseditor.AppContext;
import com.velritia.dorlaren.photoframeseditor.CategoriesTabActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.velritia.dorlaren.photoframeseditor.SubCards_Activity;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import dorlaren.ApiUrls;
import dorlaren.AppConstants;

import app.adapters.CategoryAdapter;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import models.CategoryItem;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtils;

/**
 * Registered as the listener of maxInterstitialAd in loadMaxInterstitialAd, so the MaxAdListener
 * callbacks at the end of the class drive reloading and retry backoff for that ad.
 */
public class FragmentNationalDay extends Fragment implements MaxAdListener {
    RecyclerView recyclerView;
    /**
     * Set in onCreateView to a three-column vertical staggered grid, and attached to the
     * RecyclerView by whichever loader finishes filling items.
     */
    StaggeredGridLayoutManager layoutManager;
    CategoryAdapter adapter;
    Intent intent;
    private FirebaseAnalytics mFirebaseAnalytics;
    ProgressDialog progressDialog;
    /**
     * Created and loaded in loadMaxInterstitialAd only when ad removal has not been purchased; it
     * stays null otherwise, which sends every tap past the MAX branch of the click listener.
     */
    public MaxInterstitialAd maxInterstitialAd;
    /**
     * Counts consecutive MAX load failures; onAdLoadFailed raises it to lengthen the retry delay,
     * and onAdLoaded sets it back to zero.
     */
    private int retryCount;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Holds a loaded Google interstitial until it is shown; it is set back to null once shown, or
     * when loading or showing fails, so a spent ad is not shown twice.
     */
    private InterstitialAd mInterstitialAd;

    private String tag = "myfilters";
    /**
     * Shared by the ad branches of the click listener in onCreateView, which set and reset it to
     * alternate ad and ad-free taps.
     */
    Boolean canShowAd = true;
    /**
     * Filled by whichever loader runs. onCreateView empties it before each load, so the adapter
     * receives only that load's list.
     */
    public ArrayList<CategoryItem> items = new ArrayList<>();


    public static Uri buildDrawableUri(String drawableName) {
        String uriString = ("android.resource://com.velritia.dorlaren.photoframeseditor/drawable/") + drawableName;
        return Uri.parse(uriString);
    }

    /**
     * Requests one Google interstitial with the card ad unit id. The result arrives later in the
     * callback, so mInterstitialAd can still be null at the first tap, which then falls through to
     * the MAX or plain branch.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                requireContext(),
                getResources().getString(R.string.interstitialAd_id_card),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Kept for the next category tap; nothing shows it here.
                        mInterstitialAd = interstitialAd;
                        Log.i(tag, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(tag, loadAdError.getMessage());
                        // Clearing the field keeps the click listener from using a failed ad. No
                        // retry happens here: within this class, a new load starts only in
                        // onCreateView or after a shown ad is dismissed.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Builds a fresh MAX interstitial bound to the host activity, registers this fragment for its
     * callbacks and starts the first load. Later loads are started from onAdHidden,
     * onAdDisplayFailed, the retry handler and the click listener.
     */
    void loadMaxInterstitialAd() {
        maxInterstitialAd = new MaxInterstitialAd(getResources().getString(R.string.interstitialAd_id_applovin), requireActivity());
        maxInterstitialAd.setListener(this);
        maxInterstitialAd.loadAd();
    }

    // Get template json link
    public void fetchTemplateLink(String jsonLink) {
        // First stage of the online load. The response is an array, and only element 0 is read;
        // its "template_json_link" value is the file name passed to loadCategoryItems.
        Log.d(tag, "Enter into The GEt Data from url");
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(jsonLink,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // An empty array makes getJSONObject(0) throw JSONException, and a
                            // missing key makes getString throw. Both land in the catch below,
                            // which only logs and dismisses the dialog, so the grid stays empty.
                            JSONObject jsonObj = response.getJSONObject(0);
                            String jsonFile = jsonObj.getString("template_json_link");
                            Log.d(tag, "onResponse: Json File Path -> " + jsonFile);
                            // An empty link ends the load here without a second request.
                            if (jsonFile != null && !TextUtils.isEmpty(jsonFile))
                                loadCategoryItems(jsonFile);
                            else {
                                Log.d(tag, "onResponse: Json File Path is Empty -> " + jsonFile);
                                progressDialog.dismiss();

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(tag, "onResponse: Json File Path Error -> " + e.getMessage());
                            progressDialog.dismiss();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                // On a network or HTTP failure the grid stays empty, because this path does not
                // fall back to the offline asset.
                Log.d(tag, "onError Response  Api TagError : " + e.getMessage());
                progressDialog.dismiss();
            }
        });
        // Volley runs the request on its own threads and delivers both listeners on the main
        // thread, so the callbacks above run there.
        Volley.newRequestQueue(getActivity()).add(jsonArrayRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_national_day, container, false);

        Log.d(tag, "Enter into my National Day category tab");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        recyclerView = view.findViewById(R.id.recylerview_nationalday_Fragment);
        // A retained instance keeps its fields, items among them, across configuration changes.
        // That is why the list is emptied next, before a reload appends to it.
        setRetainInstance(true);
        items.clear();
        adapter = new CategoryAdapter(getActivity(), recyclerView, layoutManager);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading..");
        progressDialog.setMessage("Please Wait");
        // The ad-removal state lives in the "removeAdsPref" file under the key "isPurchased".
        // isPurchased() reads prefs, so prefs must be assigned before the check below.
        prefs = requireContext().getSharedPreferences("removeAdsPref", Context.MODE_PRIVATE);

        editor = prefs.edit();
        // Writes back the stored value, or false when the key is absent, so the key exists
        // afterwards and an existing value is unchanged.
        editor.putBoolean("isPurchased", prefs.getBoolean("isPurchased", false));
        editor.apply();


        // Only unpaid users load ads from both SDKs. Both ad fields stay null for paid users, so
        // their taps always take the plain branch of the click listener.
        if (!isPurchased()) {
            loadInterstitialAd();
            loadMaxInterstitialAd();
        } else {
            AppContext.disableAds();
        }


        // Three columns in a vertical staggered grid; the loaders attach it once items is filled.
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        // Both paths fill the same items list and adapter. Online, fetchTemplateLink leads to
        // loadCategoryItems; offline, LoadOfflineTemplatesTask parses the asset that ships with
        // the app.
        boolean isDeviceConnectedToInternet = NetworkUtils.isNetworkAvailable(getActivity());
        if (isDeviceConnectedToInternet) {
            new FetchTemplatesTask().execute(ApiUrls.INDEPENDENCE_JSON_URL);
        } else {
            new LoadOfflineTemplatesTask().execute();
        }
        // Each branch opens SubCards_Activity with the item's name under both CATEGORY_NAME_KEY
        // and ONLY_NAME_KEY and its id under ID_KEY, then logs a SELECT_CONTENT analytics event.
        // The three branches differ only in the ad shown first.
        adapter.setListener(new CategoryAdapter.OnCategoryClickListener() {

            @Override
            public void onCategoryClick(CategoryItem item, int position) {
                // canShowAd makes ads alternate with ad-free clicks. It starts true, so the
                // first click may show an ad. Showing an ad sets it false, which sends the next
                // click to the plain branch, and that branch sets it back to true. In this branch
                // the category opens only from onAdDismissed, not when show() is called.
                if (mInterstitialAd != null && canShowAd) {

                    mInterstitialAd.show(requireActivity());
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // With a null item the ad is shown, but nothing opens, canShowAd stays
                            // true and no new Google ad is requested.
                            if (item != null) {
                                canShowAd = false;
                                Bundle bundle = new Bundle();

                                intent = new Intent(getActivity(), SubCards_Activity.class);
                                intent.putExtra(AppConstants.CATEGORY_NAME_KEY, item.getName());

                                intent.putExtra(AppConstants.ONLY_NAME_KEY, item.getName());
                                intent.putExtra(AppConstants.ID_KEY, item.getId());

                                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item.getName() + " is Clicked");
                                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item.getName() + " is Clicked");
                                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Independence day Tab Selected ");
                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                                startActivity(intent);
                                // Starts loading the next Google interstitial. Until it arrives,
                                // mInterstitialAd stays null, because onAdShowedFullScreenContent
                                // cleared it.
                                loadInterstitialAd();
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            mInterstitialAd = null;
                            // A failed show still opens the category by reusing the dismiss path,
                            // which also sets canShowAd to false and reloads the ad.
                            onAdDismissedFullScreenContent();


                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clears the spent ad as soon as it is on screen, so a quick second
                            // tap cannot try to show it again.
                            mInterstitialAd = null;

                            Log.d("TAG", "The ad was shown.");
                        }
                    });

                } else {

                    if (maxInterstitialAd != null && maxInterstitialAd.isReady() && canShowAd) {
                        canShowAd = false;
                        // Unlike the branch above, the category opens right after showAd without
                        // waiting for the ad to close. canShowAd is already false here, so the
                        // next click skips ads.
                        maxInterstitialAd.showAd();

                        if (item != null) {
                            canShowAd = false;
                            Bundle bundle = new Bundle();

                            intent = new Intent(getActivity(), SubCards_Activity.class);
                            intent.putExtra(AppConstants.CATEGORY_NAME_KEY, item.getName());

                            intent.putExtra(AppConstants.ONLY_NAME_KEY, item.getName());
                            intent.putExtra(AppConstants.ID_KEY, item.getId());

                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item.getName() + " is Clicked");
                            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item.getName() + " is Clicked");
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Independence day Tab Selected ");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                            startActivity(intent);

                        }
                        // Load the next interstitial.
                        maxInterstitialAd.loadAd();
                    } else {
                        // Reached on the tap after an ad, and also whenever neither ad is ready.
                        // So when no ad is loaded, every tap opens directly and the flag stays
                        // true.
                        canShowAd = true;
                        if (item != null) {
                            Bundle bundle = new Bundle();

                            intent = new Intent(getActivity(), SubCards_Activity.class);
                            intent.putExtra(AppConstants.CATEGORY_NAME_KEY, item.getName());

                            intent.putExtra(AppConstants.ONLY_NAME_KEY, item.getName());
                            intent.putExtra(AppConstants.ID_KEY, item.getId());

                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item.getName() + " is Clicked");
                            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item.getName() + " is Clicked");
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Independence day Tab Selected ");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


                            startActivity(intent);
                        }
                    }
                }

            }
        });

        return view;
    }

    // Asynchronous task for fetching the templates
    private class FetchTemplatesTask extends AsyncTask<String, Void, Void> {

        /**
         * Runs on a worker thread but only queues the Volley request, so the task ends almost at
         * once. The list is built later, in the Volley callbacks on the main thread.
         */
        @Override
        protected Void doInBackground(String... jsonLink) {
            fetchTemplateLink(jsonLink[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    // load templates from offline json file
    private class LoadOfflineTemplatesTask extends AsyncTask<String, Void, Void> {

        /**
         * Parses the bundled asset on the worker thread and appends its entries to items there.
         * Only the view updates are posted to the main looper below.
         */
        @Override
        protected Void doInBackground(String... topicUrl) {
            try {

                // A malformed asset makes this throw JSONException, caught below; the catch only
                // logs, and the grid stays empty.
                JSONArray jsonArray = new JSONArray(readOfflineJson());

                Log.d(tag, "onCreateView: Offline JSOn Array -> " + jsonArray.length());
                progressDialog.dismiss();
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                    String iconPath = jsonObject.getString("icon_path");
                    String iconName = jsonObject.getString("name");
                    Log.d(tag, "onResponse: IconPath : " + iconPath + " Icon Name : " + iconName);

                    // Names must match exactly, case included. Each known name yields a
                    // CategoryItem from the drawable URI built from icon_path, that country's
                    // string resource and the name itself.
                    switch (iconName) {
                        case "Iran":
                            items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.iran), "Iran"));
                            break;
                        case "Saudi Arabia":
                            items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.saudia), "Saudi Arabia"));
                            break;
                        case "Spain":
                            items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.spain), "Spain"));
                            break;
                        case "Portugal":
                            items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.portuguees), "Portugal"));
                            break;
                        case "India":
                            items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.india), "India"));
                            break;
                        case "USA":
                            items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.usa), "USA"));
                            break;
                        case "Algeria":
                            items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.algeria), "Algeria"));
                            break;
                        case "France":
                            items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.france), "France"));
                            break;
                        case "Belgium":
                            items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.belgium), "Belgium"));
                            break;
                        case "Ireland":
                            items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.ireland), "Ireland"));
                            break;
                        case "Canada":
                            items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.canadaa), "Canada"));
                            break;
                        case "Russia":
                            items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.russia), "Russia"));
                            break;
                        case "Pakistan":
                            try {
                                // Pakistan is left out when the country code from Home_Activity is
                                // "in". If the instance or its countryCode is null, the caught
                                // NullPointerException also leaves it out. The online list at
                                // loadCategoryItems checks the same country code.
                                if (!CategoriesTabActivity.getInstance().countryCode.equals("in")) {
                                    items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.pakistan), "Pakistan"));
                                }
                                break;
                            } catch (NullPointerException nullPointerException) {
                                break;
                            }
                        case "Brazil":
                            items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.brazil), "Brazil"));
                            break;
                        case "Sirilanka":
                            items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.sirilanka), "Sirilanka"));
                            break;
                        // A name not listed above is not skipped. It adds a fixed item built from
                        // the literal "national_category_11" and "Canada", not from
                        // buildDrawableUri, so each unknown entry still adds one grid item.
                        default:
                            items.add(new CategoryItem("national_category_11", "Canada", "Canada"));
                            break;

                    }
                }


                Log.d(tag, "onResponse: Model List size -> " + items.size());

                // Views are touched only on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Hands the whole list to the adapter, then attaches the layout manager and
                    // the adapter. setHasFixedSize tells RecyclerView that changes to its items do
                    // not change its own size.
                    adapter.addCategories(items);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                });
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(tag, "onCreateView: No inter net error block");
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Reads the flag that onCreateView seeds. prefs is assigned there, so this can only be called
     * after onCreateView has run.
     */
    public boolean isPurchased() {
        return prefs.getBoolean("isPurchased", false);
    }


    // read json file from offline while no internet
    public String readOfflineJson() {
        // Reads the asset "independenceday_json_file.json" into memory in one piece and decodes it
        // as UTF-8. Any IOException while opening or reading returns null in place of text.
        String json;
        try {
            InputStream is = getActivity().getAssets().open("independenceday_json_file.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    // read json file from online server
    public void loadCategoryItems(String jsonFile) throws Exception {
        // Second stage of the online load. jsonFile is appended to BASE_URL (a link
        // "national.json" gives BASE_URL + "national.json"), and the array found there is mapped
        // the same way as the offline asset. Exceptions thrown while building the request reach
        // the catch in fetchTemplateLink.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        Log.d(tag, "file name is : " + jsonFile);
        String url = ApiUrls.BASE_URL + jsonFile;
        Log.d(tag, "file name is : " + url);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        // The dialog is dismissed before parsing, so it closes whether or not
                        // parsing succeeds.
                        progressDialog.dismiss();
                        Log.d(tag, "onResponse: Downlaoding Response -> " + jsonArray);
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {


                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                String iconPath = jsonObject.getString("icon_path");
                                String iconName = jsonObject.getString("name");
                                Log.d(tag, "onResponse: IconPath : " + iconPath + " Icon Name : " + iconName);

                                // This mapping repeats the offline loader's switch, so any change
                                // to one needs the same change in the other, or the online and
                                // offline lists will differ.
                                switch (iconName) {
                                    case "Iran":
                                        items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.iran), "Iran"));
                                        break;
                                    case "Saudi Arabia":
                                        items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.saudia), "Saudi Arabia"));
                                        break;
                                    case "Spain":
                                        items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.spain), "Spain"));
                                        break;
                                    case "Portugal":
                                        items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.portuguees), "Portugal"));
                                        break;
                                    case "India":
                                        items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.india), "India"));
                                        break;
                                    case "USA":
                                        items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.usa), "USA"));
                                        break;
                                    case "Algeria":
                                        items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.algeria), "Algeria"));
                                        break;
                                    case "France":
                                        items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.france), "France"));
                                        break;
                                    case "Belgium":
                                        items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.belgium), "Belgium"));
                                        break;
                                    case "Ireland":
                                        items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.ireland), "Ireland"));
                                        break;
                                    case "Canada":
                                        items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.canadaa), "Canada"));
                                        break;
                                    case "Russia":
                                        items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.russia), "Russia"));
                                        break;
                                    // If getInstance() or its countryCode is null, the
                                    // NullPointerException thrown here goes to the catch below.
                                    // That drops this entry and all later ones, and the adapter is
                                    // not attached.
                                    case "Pakistan":
                                        // Hidden for users in India, as in the offline list
                                        if (!CategoriesTabActivity.getInstance().countryCode.equals("in")) {
                                            items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.pakistan), "Pakistan"));
                                        }
                                        break;
                                    case "Brazil":
                                        items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.brazil), "Brazil"));
                                        break;
                                    case "Sirilanka":
                                        items.add(new CategoryItem(buildDrawableUri("" + iconPath).toString(), getActivity().getResources().getString(R.string.sirilanka), "Sirilanka"));
                                        break;

                                    default:
                                        items.add(new CategoryItem("national_category_11", "Canada", "Canada"));
                                        break;

                                }


                            }

                            Log.d(tag, "onResponse: Model List size -> " + items.size());

                            // Volley delivers this callback on the main thread, so views are
                            // updated here directly without posting.
                            adapter.addCategories(items);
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
                // If the template file fails to download, the grid stays empty, with no fallback
                // to the offline asset.
                progressDialog.dismiss();
                Log.d(tag, "onErrorResponse: Error loading json file -> " + error);
            }
        });

// Add the request to the RequestQueue.
        queue.add(jsonArrayRequest);

    }


    /**
     * After a success, the next failure starts the backoff again from a 2-second delay.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {

        // applooin max Ad
        // Reset retry attempt
        retryCount = 0;

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    /**
     * Each closed MAX ad starts loading the next one, so another may be ready for a later tap.
     */
    @Override
    public void onAdHidden(MaxAd ad) {

        maxInterstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

        // Retry with an exponentially growing delay, capped at 2^6 seconds
        retryCount++;
        // Worked numbers: a retryCount of 1 gives 2 seconds and 3 gives 8 seconds; 6 or more
        // always gives 64 seconds, because the exponent is capped at 6.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));

        // With no argument, Handler posts to the looper of the thread this callback runs on.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                maxInterstitialAd.loadAd();
            }
        }, delayMillis);


    }


    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A failed display reloads at once and leaves canShowAd alone; the click listener has
        // already set it to false.
        maxInterstitialAd.loadAd();
    }


}
