/*
 * Shows a three-column grid of card thumbnails for one category and opens the tapped card in
 * EditImageActivity. onCreate reads the category extras, sets up the grid and, when a network is
 * available, starts CardsLoadTask. That task calls fetchCards, which queues a Volley request; the
 * response listener fills cardModels, merges the local and API paths and refreshes the adapter.
 * Card taps and back presses may first show an interstitial held by the CategoriesTabActivity
 * singleton, by this activity, or by the current EditImageActivity. Ads are skipped when
 * CategoriesTabActivity reports a purchase.
 */
package com.velritia.dorlaren.photoframeseditor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.victor.loading.newton.NewtonCradleLoading;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.adapters.ImageListAdapter;
import dorlaren.ApiUrls;
import dorlaren.AppConstants;
import dorlaren.RecyclerTapListener;
import models.CardModel;
import utils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCards_Activity extends AppCompatActivity
{
    /**
     * Thumbnail paths from the API. It ends up as the same list object that fetchCards returns and
     * its listener fills.
     */
    public ArrayList<String> apiImageUrls;
    public TextView reloadText;
    public RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    public LinearLayout noInternetLayout;
    public NewtonCradleLoading loadingView;
    public ArrayList<String> extraList;
    /**
     * Category position from the launching intent. It reads 0 when the extra is absent, as after a
     * reload, because Bundle.getInt defaults to 0.
     */
    public int cardType = 0;
    public Button backButton;
    RelativeLayout titleLayout;
    /**
     * Created in onCreate; the response listener clears it and refills it with full thumbnail
     * URLs.
     */
    ImageListAdapter adapter = null;
    private AdView mAdView;
    /**
     * Paths placed ahead of the API paths in combinedImageUrls; onCreate creates this list empty.
     */
    public ArrayList<String> localImageUrls;
    /**
     * Local paths first, then API paths; the response listener appends to it and never clears it.
     */
    public ArrayList<String> combinedImageUrls;
    public TextView titleText;
    /**
     * One entry per API card, in response order. openCardEditor reads it by position.
     */
    public List<CardModel> cardModels = new ArrayList<>();
    public AsyncTask<String, Void, List<String>[]> loadTask;
    /**
     * The ID_KEY extra. It is used to build apiUrl and is passed on again when the activity
     * reloads itself.
     */
    public String templateLink = "";

    /**
     * Back-press interstitial: set by loadInterstitialAd on success and cleared once the ad shows
     * or fails to show.
     */
    public InterstitialAd interstitialAd;
    public ArrayList<String> pendingUrls;
    public String cardTitle, cardCategory, apiUrl;
    /**
     * Created on the first fetchCards call and reused after that.
     */
    private RequestQueue requestQueue;

    // Loads the card list in the background

    public class CardsLoadTask extends AsyncTask<String, Void, List<String>[]>
    {
        /**
         * fetchCards only queues the request, so it hands back its list before any response
         * arrives. The Volley listener fills that list and updates the grid itself. Only slot 0 of
         * the three-slot array is set or read.
         */
        @Override
        protected List<String>[] doInBackground(String... urls)
        {
            List<String>[] results = new List[3];
            results[0] = fetchCards(urls[0]);
            return results;
        }

        @Override
        protected void onPostExecute(List<String>[] results)
        {
            super.onPostExecute(results);
            // This list is the same object that the response listener later assigns to
            // apiImageUrls, so both assignments point to one list whichever runs first.
            apiImageUrls = (ArrayList<String>) results[0];
            Log.d("myfilters", "size of country list  is: " + apiImageUrls.size());
            Log.d("myfilters", "xxx size of imagesArraylistApi2 is: xxxx " + results[0]);

        }

        @Override
        protected void onPreExecute()
        {
            // Runs on the UI thread before the background work starts. The fetchCards listeners
            // stop this spinner on success, on a parse failure and on a network error.
            super.onPreExecute();
            // set the loading view visible
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }
    }

    // Opens the selected card in the editor

    final void openCardEditor(int position)
    {
        // Get json url of the respective card from respective card model
        try
        {
            // position must be a valid index into cardModels, which holds only the cards from the
            // API response.
            String cardJsonUrl = cardModels.get(position).getJsonLink();
            String categoryTitle = cardModels.get(position).getName();
            String onlyOccasion = cardModels.get(position).getCategory();
            int dotIndex = cardJsonUrl.indexOf(".");
            String imageName = cardJsonUrl.substring(dotIndex);

            Log.d("myfilters", "Invitation model list size is : " + cardModels.size());
            Log.d("myfilters", "Select card json is ::" + ApiUrls.BASE_URL + cardJsonUrl);

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("json_obj", cardJsonUrl);
            // Starts the editor with the card's template JSON link as its source, along with the
            // card's category and name; the remaining arguments are passed as they stand.
            EditImageActivity.startTemplate(this, cardJsonUrl, -1, -1, "onlinejson", onlyOccasion, categoryTitle, 9);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    // Whether the default locale is written right to left

    public static boolean isCurrentLocaleRtl()
    {
        // Checks the default locale by delegating to isRtlLocale.
        return isRtlLocale(Locale.getDefault());
    }

    // Whether the given locale is written right to left

    public static boolean isRtlLocale(Locale locale)
    {
        //get the first character of the name of the locale in each language
        // and check directionality
        final byte directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        // For example, a display name that begins with an Arabic letter gives
        // DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC and returns true, while a Latin first letter gives a
        // left-to-right value and returns false.
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;

    }

    /**
     * Target of the reload link. It starts a fresh instance with the same name, category and id
     * extras, then finishes this one so only the new instance stays. CATEGORY_POSITION_KEY is not
     * passed, so the new cardType reads 0.
     */
    private void recreateActivity(View v)
    {
        Intent intent = new Intent(this, SubCards_Activity.class);
        intent.putExtra(AppConstants.CATEGORY_NAME_KEY, cardTitle);
        intent.putExtra(AppConstants.ONLY_NAME_KEY, cardCategory);
        intent.putExtra(AppConstants.ID_KEY, templateLink);
        startActivity(intent);
        finish();
    }

    private void onCardClicked(View view, int position) throws IOException
    {
        try
        {


            // Counts every tap, whichever ad branch follows.
            CategoriesTabActivity.getInstance().selectedIndex++;
            if (CategoriesTabActivity.getInstance().cardInterstitialAd != null)
            {
                CategoriesTabActivity.getInstance().cardInterstitialAd.show(this);
                // Here the editor is opened only from AdDismissCallback, once the ad is dismissed
                // or fails to show.
                CategoriesTabActivity.getInstance().cardInterstitialAd.setFullScreenContentCallback(new AdDismissCallback(this, position));
            }
            else if (CategoriesTabActivity.getInstance().applovinInterstitialAd != null && CategoriesTabActivity.getInstance().applovinInterstitialAd.isReady())
            {
                // The AppLovin ad is shown and the editor is opened at once, without waiting for
                // the ad to close.
                CategoriesTabActivity.getInstance().applovinInterstitialAd.showAd();
                openCardEditor(position);
            }
            else
            {
                openCardEditor(position);
            }
        }
        catch (NullPointerException e)
        {
            // A null CategoriesTabActivity instance lands here; every other exception gets the
            // same toast below.
            Toast.makeText(this, getResources().getString(R.string.error_loading_card), Toast.LENGTH_LONG).show();
        }
        catch (Exception e)
        {
            Toast.makeText(this, getResources().getString(R.string.error_loading_card), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Needs mAdView from initBannerAd. The size and unit id are set before loadAd, as the Google
     * Mobile Ads SDK requires.
     */
    private void loadBannerAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.loadAd(adRequest);
    }

    /**
     * Queues a Volley GET for the category's JSON array and returns cardUrls at once. Volley later
     * runs the listeners on the main thread, and they fill cardUrls and cardModels, build the
     * combined list and refresh the adapter, or show the reload layout on error.
     */
    public ArrayList<String> fetchCards(String apiUrl)
    {

        Log.d("myfilters", "Enter into The GEt Data from url");
        ArrayList<String> cardUrls = new ArrayList<>();

        // Retrieve data from API into Json Array format
        Request<JSONArray>
                request = new JsonArrayRequest(apiUrl,
                new Response.Listener<JSONArray>()
                {
                    @Override
                    public void onResponse(JSONArray response)
                    {
                        // The spinner stops as soon as any response arrives, before parsing
                        // starts.
                        loadingView.stop();
                        loadingView.setVisibility(View.GONE);
                        Log.d("myfilters", " MAIN " + response.toString());
                        // Loop for each card in the json array response

                        try
                        {
                            for (int i = 0; i < response.length(); i++)
                            {

                                // Each element must be an object with id, name, category,
                                // template_json_link and thumbnail_link. A missing key throws into
                                // the catch below, and the cards added before it stay in
                                // cardModels.
                                JSONObject jsonObject = (JSONObject) response.get(i);
                                Log.d("myfilters", " JsonObject  " + jsonObject.toString());

                                String id = jsonObject.getString("id");
                                String cardTitle = jsonObject.getString("name");
                                String category = jsonObject.getString("category");
                                String jsonUrl = jsonObject.getString("template_json_link");
                                String thumbnailUrl = jsonObject.getString("thumbnail_link");
                                Log.d("myfilters", "JsonResponse  " + "\n\n" + id + "\n\n" + category + "\n\n\n\n" + thumbnailUrl + "\n\n" + cardTitle + "\n\n" + jsonUrl);

                                // cardModels and cardUrls are appended in step, so within one
                                // response index i of one matches index i of the other.
                                cardModels.add(new CardModel(cardTitle, category, jsonUrl, thumbnailUrl));
                                cardUrls.add(thumbnailUrl);
                            }
                            apiImageUrls = cardUrls;

                            // Local list first, then the API list appended
                            ArrayList<String> imagesResult = new ArrayList<>();
                            // For example, with 2 local and 3 API paths the total is 5: indices 0
                            // and 1 take local 0 and 1, and indices 2 to 4 take API 0 to 2 through
                            // indexAPI.
                            int totalSizeCount = localImageUrls.size() + apiImageUrls.size();
                            int indexAPI = 0;
                            for (int index = 0; index < totalSizeCount; index++)
                            {
                                if (index < localImageUrls.size())
                                {
                                    combinedImageUrls.add(index, localImageUrls.get(index));
                                }
                                else
                                {
                                    combinedImageUrls.add(index, apiImageUrls.get(indexAPI));
                                    indexAPI++;
                                }

                            }


                            // Each pass clears the adapter and refills it with the growing
                            // imagesResult, so after the last pass it holds every combined path
                            // with ApiUrls.BASE_URL in front, in combined order. An empty combined
                            // list leaves the adapter untouched.
                            for (int index = 0; index < combinedImageUrls.size(); index++)
                            {
                                noInternetLayout.setVisibility(View.GONE);
                                if (index < combinedImageUrls.size())
                                {
                                    Log.d("myfilters", "Result image list size is ==" + combinedImageUrls.size());
                                    imagesResult.add(ApiUrls.BASE_URL + combinedImageUrls.get(index));
                                    adapter.imagePaths.clear();
                                    adapter.addImages(imagesResult);
                                    adapter.notifyDataSetChanged();

                                }

                            } // close for

                        }

                        catch (Exception e)
                        {
                            e.printStackTrace();
                            loadingView.stop();
                            loadingView.setVisibility(View.GONE);
                            Log.d("myfilters", "Error : " + e.getMessage().toString());
                        }
                    }

                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        loadingView.stop();
                        loadingView.setVisibility(View.GONE);
                        Log.d("myfilters", "onError Response  Api TagError : " + error.getMessage());
                        // A failure shows the reload link, as an offline start does.
                        noInternetLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                    }
                });

        // A 2000 ms timeout, no retries and a backoff multiplier of 1.0 give one attempt that
        // fails after two seconds without a reply.
        request.setRetryPolicy(new DefaultRetryPolicy(2000,
                0,
                1.0f));

        // The queue is created on the first call and kept for later calls.
        if (requestQueue == null)
        {
            requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(request);
        }
        else
        {
            requestQueue.add(request);
        }

        return cardUrls;

    }

    /**
     * Loads the back-press interstitial asynchronously. interstitialAd stays null until
     * onAdLoaded, so a back press before then takes the AppLovin or plain back path.
     */
    public void loadInterstitialAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.interstitialAd_id_back), adRequest, new InterstitialAdLoadCallback()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                Log.i("myfilters", loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd loadedAd)
            {
                interstitialAd = loadedAd;
                Log.i("myfilters", "onAdLoaded");
            }
        });

    }

    @Override
    public void onBackPressed()
    {
        // With our own interstitial loaded, the activity finishes when the ad is dismissed or
        // fails to show.
        if (interstitialAd != null)
        {
            interstitialAd.show(this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
            {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError)
                {
                    super.onAdFailedToShowFullScreenContent(adError);
                    interstitialAd = null;
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent()
                {
                    interstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }

                @Override
                public void onAdDismissedFullScreenContent()
                {
                    Log.d("TAG", "The ad was dismissed.");
                    // The activity finishes only here, after the ad closes. After that, the
                    // current editor, if there is one, starts loading its own interstitial.
                    finish();
                    EditImageActivity editImage = EditImageActivity.getCurrent();
                    if (editImage != null) editImage.loadEditorInterstitial();


                }


            });
        }
        else
        {

            EditImageActivity editImage = EditImageActivity.getCurrent();
            if (editImage != null)
            {
                // The fallback uses the current editor's AppLovin back ad. When it is ready it is
                // shown, the normal back runs, and the editor reloads the ad.
                MaxInterstitialAd ad = editImage.applovinBackAd;
                if (ad != null && ad.isReady())
                {
                    try
                    {
                        editImage.applovinBackAd.showAd();
                    }
                    catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }

                    super.onBackPressed();
                    editImage.loadApplovinInterstitial();
                    return;
                }
            }

            super.onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // For right-to-left locales the decor view is forced to left-to-right before the layout is
        // set; both branches inflate the same layout.
        if (isCurrentLocaleRtl())
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            setContentView(R.layout.activity_sub_cards);

        }
        else
        {
            setContentView(R.layout.activity_sub_cards);
        }

        CategoriesTabActivity mainTempla = CategoriesTabActivity.getInstance();
        // With no CategoriesTabActivity instance, neither ads nor disableAds run, and mAdView
        // stays null.
        if (mainTempla != null)
        {
            // Purchased users get AppContext.disableAds instead of a banner and an interstitial.
            if (!CategoriesTabActivity.getInstance().isPurchased()) {
                initBannerAd();
                // Loading Admob Interstitial Ad
                loadInterstitialAd();

            }
            else
            {
                AppContext.disableAds();
            }


        }

        titleText = findViewById(R.id.id_for_selectcard_titles);
        backButton = findViewById(R.id.btnbackInNewTextView);
        noInternetLayout = findViewById(R.id.noInternet_layout);
        reloadText = findViewById(R.id.clickReload1);
        recyclerView = findViewById(R.id.recylerview);
        loadingView = findViewById(R.id.newton_cradle_loading);
        loadingView.setLoadingColor(R.color.editor_color);
        loadingView.setLoadingColor(getResources().getColor(R.color.colorPrimaryDark));
        titleLayout = findViewById(R.id.relativelayoutForCardTitle);

        Intent intent = getIntent();
        // The intent must carry extras, because getExtras is dereferenced directly for each key.
        cardType = intent.getExtras().getInt(AppConstants.CATEGORY_POSITION_KEY);
        cardTitle = intent.getExtras().getString(AppConstants.CATEGORY_NAME_KEY);
        templateLink = intent.getExtras().getString(AppConstants.ID_KEY);
        cardCategory = intent.getExtras().getString(AppConstants.ONLY_NAME_KEY);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SubCards_Activity.this.onBackPressed();
            }
        });

        reloadText.setOnClickListener(v -> recreateActivity(v));

        try
        {

            // The title bar color follows the selected tab of CategoriesTabActivity for positions
            // 0 to 3; other positions keep the layout's color. A missing instance or tabLayout is
            // caught below.
            if (CategoriesTabActivity.getInstance().tabLayout.getSelectedTabPosition() == 0)
                titleLayout.setBackgroundColor(getResources().getColor(R.color.tab_personal_color));
            else if (CategoriesTabActivity.getInstance().tabLayout.getSelectedTabPosition() == 1)
                titleLayout.setBackgroundColor(getResources().getColor(R.color.tab_festival_color));
            else if (CategoriesTabActivity.getInstance().tabLayout.getSelectedTabPosition() == 2)
                titleLayout.setBackgroundColor(getResources().getColor(R.color.tab_national_color));
            else if (CategoriesTabActivity.getInstance().tabLayout.getSelectedTabPosition() == 3)
                titleLayout.setBackgroundColor(getResources().getColor(R.color.tab_invitation_color));
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        titleText.setText(cardTitle);

        apiImageUrls = new ArrayList<>();

        extraList = new ArrayList<>();


        localImageUrls = new ArrayList<>();

        pendingUrls = new ArrayList<>();
        combinedImageUrls = new ArrayList<>();

        // A three-column vertical staggered grid; the adapter is given the same layout manager.
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        adapter = new ImageListAdapter(this, recyclerView, layoutManager);
        adapter.setOccasion(cardCategory);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        // Taps go through RecyclerTapListener to onCardClicked with the tapped position;
        // IOException is only logged.
        recyclerView.addOnItemTouchListener(new RecyclerTapListener(this, (view, position) ->
        {
            try
            {

                onCardClicked(view, position);

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }));

        // Build the API url for this category
        if (templateLink != null)
        {
            // apiUrl stays null when the intent carries no ID_KEY extra.
            apiUrl = ApiUrls.getUrlForCategory(templateLink);

        }

        // If connected, load the cards in a background task
        // Otherwise display a "No internet connection" message
        if (!NetworkUtils.isNetworkAvailable(this))
        {
            Log.d("myfilters", "onCreateView: list size is zero");
            noInternetLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);

        }
        else
        {
            Log.d("myfilters", "Enter into net available");
            loadingView.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Keeps the started task in loadTask; the grid itself is filled by the Volley
            // listener, not by onPostExecute.
            loadTask = new CardsLoadTask().execute(apiUrl);

        }


    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // onRestart is always followed by onStart, so on return disableAds runs twice.
        CategoriesTabActivity categoryTabActivity = CategoriesTabActivity.getInstance();
        if (categoryTabActivity != null)
        {
            if (categoryTabActivity.isPurchased())
            {
                AppContext.disableAds();
            }

        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        CategoriesTabActivity categoryTabActivity = CategoriesTabActivity.getInstance();
        if (categoryTabActivity != null)
        {
            if (categoryTabActivity.isPurchased())
            {
                AppContext.disableAds();
            }

        }

    }


    /**
     * Builds the banner view in code and adds it to banner_container2 before loading. mAdView is
     * set only when this method runs.
     */
    public void initBannerAd()
    {
        LinearLayout adContainer = findViewById(R.id.banner_container2);
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getResources().getString(R.string.admob_banner_2));
        adContainer.addView(mAdView);
        loadBannerAd();
    }

}
