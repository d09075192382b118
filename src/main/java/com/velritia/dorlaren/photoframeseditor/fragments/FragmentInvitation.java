/*
 * Shows invitation card thumbnails in a three-column staggered grid and opens the tapped card in
 * the template editor, with an interstitial on every second tap. When a network is available,
 * onCreateView starts FetchCardsTask, whose background step calls loadCards to queue a Volley
 * request; the response listener fills the shared cards list and pushes full thumbnail URLs into
 * the adapter. A tapped grid position is used as an index into cards, so cards and the adapter's
 * image list must stay in the same order. With no network or a request error, the no-internet
 * layout replaces the grid, and its reload text returns to CategoriesTabActivity.
 */
package com.velritia.dorlaren.photoframeseditor.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapters.ImageListAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velritia.dorlaren.photoframeseditor.CategoriesTabActivity;
import com.velritia.dorlaren.photoframeseditor.EditImageFunctions.EditImageActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import dorlaren.ApiUrls;
import dorlaren.RecyclerTapListener;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import models.CardModel;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.NetworkUtils;

public class FragmentInvitation extends Fragment {


    /**
     * Replaced in onPostExecute by the list loadCards returned; that is the same object the Volley
     * listener fills later, so it may still be empty when assigned and grows once the response
     * arrives.
     */
    public ArrayList<String> cardUrls;
    public RecyclerView recyclerView;

    public StaggeredGridLayoutManager layoutManager;
    public LinearLayout noInternetLayout, recyclerLayout;
    public TextView reloadText;
    public ProgressDialog progressDialog;
    private FirebaseAnalytics analytics;
    public ImageListAdapter adapter = null;
    private String logTag = "myfilters";
    /**
     * Holds one CardModel per JSON entry in response order; tap positions index into it directly,
     * and entries are only ever appended, never removed.
     */
    private ArrayList<CardModel> cards = new ArrayList<>();



    /**
     * Runs loadCards off the main thread; because loadCards only queues a request and returns, the
     * background step ends quickly and the data arrives through the Volley listener.
     */
    public class FetchCardsTask extends AsyncTask<String, Void, List<String>[]> {

        @Override
        protected List<String>[] doInBackground(String... urls) {
            try {
                return new List[]{loadCards(urls[0])};
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new List[]{null};
        }

        @Override
        protected void onPostExecute(List<String>[] results) {
            super.onPostExecute(results);
            // doInBackground always returns a non-null one-element array, so on failure this
            // assigns its null element to cardUrls.
            if (results != null) {
                cardUrls = (ArrayList<String>) results[0];
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


    }

    // The returned list is filled later, when the request's response arrives.
    private ArrayList<String> loadCards(String url) {

        final ArrayList<String> arrayList = new ArrayList<>();


        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {

                            // The dialog is dismissed first so it closes even if parsing a later
                            // entry throws; the catch then dismisses it only if it is still
                            // showing.
                            progressDialog.dismiss();
                            for (int i = 0; i < response.length(); i++) {

                                // Every entry must carry id, name, category, template_json_link
                                // and thumbnail_link; a missing key throws JSONException, which
                                // abandons the remaining entries and leaves earlier ones in cards
                                // without their thumbnails reaching the adapter.
                                JSONObject jsonObject = (JSONObject) response.get(i);
                                Log.d(logTag, " JsonObject  " + jsonObject.toString());

                                String cardId = jsonObject.getString("id");
                                String cardName = jsonObject.getString("name");
                                String category = jsonObject.getString("category");
                                String path = jsonObject.getString("template_json_link");
                                String thumbnailUrl = jsonObject.getString("thumbnail_link");

                                Log.d(logTag, "JsonResponse  \n\n" + cardId + "\n\n" + category + "\n\n\n\n" + thumbnailUrl + "\n\n" + cardName + "\n\n" + path);
                                cards.add(new CardModel(cardName, category, path, thumbnailUrl));
                                arrayList.add(thumbnailUrl);

                            }

                            Log.d(logTag, "onResponse: MYList Sieze is -> " + cards.size());

                            Log.d(logTag, "onResponse: Array List size is -> " + arrayList.size());

                            // Each thumbnail link is prefixed with ApiUrls.BASE_URL. After each
                            // append, the adapter's list is cleared and refilled with all paths so
                            // far, so after the last pass it holds every thumbnail in cards order;
                            // for example, three entries leave three full URLs.
                            ArrayList<String> imagePaths = new ArrayList<>();
                            for (int j = 0; j < arrayList.size(); j++) {
                                if (j < arrayList.size()) {
                                    imagePaths.add(ApiUrls.BASE_URL + arrayList.get(j));
                                    Log.d(logTag, "Cards path of Invitation ==> " + ApiUrls.BASE_URL + arrayList.get(j));
                                    adapter.imagePaths.clear();
                                    adapter.addImages(imagePaths);
                                    adapter.notifyDataSetChanged();
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(logTag, "onErrorResponse: Error occure in Invitation cards-> " + error.getMessage());
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        noInternetLayout.setVisibility(View.VISIBLE);
                        recyclerLayout.setVisibility(View.GONE);
                    }
                });

        // A new request queue is created on each call from the fragment's activity; the request
        // runs asynchronously, so the list below is returned without waiting for the listener to
        // add anything.
        Volley.newRequestQueue(getActivity()).add(jsonArrayRequest);
        return arrayList;

    }

    // Every second tap shows an interstitial before the editor opens.
    private void onItemClicked(View view, int position) throws IOException {
        // selectedIndex is held by CategoriesTabActivity rather than this fragment. After the
        // increment, an even value (for example 3 becoming 4) selects the ad branch, while an odd
        // value opens the editor directly.
        CategoriesTabActivity.getInstance().selectedIndex++;
        if (CategoriesTabActivity.getInstance().cardInterstitialAd != null && CategoriesTabActivity.getInstance().selectedIndex % 2 == 0) {
            CategoriesTabActivity.getInstance().cardInterstitialAd.show(getActivity());
            // On this branch openEditor is not called here; InvitationAdCallback opens the card
            // once the ad is dismissed or fails to show.
            CategoriesTabActivity.getInstance().cardInterstitialAd.setFullScreenContentCallback(new InvitationAdCallback(FragmentInvitation.this,position));
        } else {

            // The AppLovin ad is used only when the AdMob one is absent on an even count; here the
            // editor opens right after showAd, without waiting for the ad to close.
            if (CategoriesTabActivity.getInstance().applovinInterstitialAd != null && CategoriesTabActivity.getInstance().applovinInterstitialAd.isReady() && CategoriesTabActivity.getInstance().selectedIndex % 2 == 0) {
                CategoriesTabActivity.getInstance().applovinInterstitialAd.showAd();
                openEditor(position);
            }
            else
            openEditor(position);
        }
    }

    private void returnToCategories(View view) {
        Intent intent = new Intent(getActivity(), CategoriesTabActivity.class);
        getActivity().startActivity(intent);
    }
    /**
     * Package-private so InvitationAdCallback can call it. It reads the card at the tap position
     * and passes its template link, title and category to EditImageActivity.startTemplate with the
     * "onlinejson" source; an out-of-range position or any other exception is caught and printed,
     * and nothing opens.
     */
    final void openEditor(int position){
        try {
            String templateLink = cards.get(position).getJsonLink();
            String category = cards.get(position).getCategory();
            String cardTitle = cards.get(position).getName();

            String extension = templateLink.substring(templateLink.indexOf("."));
            Log.d(logTag, "Invitation model list size is : "+cards.size());

            Log.d(logTag, "Select card json is ::" + ApiUrls.BASE_URL + templateLink);

            JSONObject linkObj = new JSONObject();
            linkObj.put("json_obj", templateLink);

            EditImageActivity.startTemplate(getActivity(), templateLink, -1, -1,"onlinejson", cardTitle, category, 9);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_invitation, container, false);
        analytics=FirebaseAnalytics.getInstance(getActivity());
        reloadText = root.findViewById(R.id.clickReload);
        recyclerView = root.findViewById(R.id.invitation_recyclerView);
        recyclerLayout = root.findViewById(R.id.recycler_LinearLayout);
        noInternetLayout = root.findViewById(R.id.noInternet_layout);
        // Keeps fields such as cards across configuration changes, while onCreateView still runs
        // again and rebuilds the views and adapter.
        setRetainInstance(true);

        cardUrls = new ArrayList<>();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please Wait");

        layoutManager =
                new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        adapter = new ImageListAdapter(getActivity(), recyclerView, layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        // A network check alone decides between the grid and the no-internet layout; when online,
        // the dialog is shown before the task starts and is dismissed by the Volley listeners.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Log.d(logTag, "onCreateView: list size is zero");
            noInternetLayout.setVisibility(View.VISIBLE);
            recyclerLayout.setVisibility(View.GONE);
        } else {
            Log.d(logTag, "Enter into net available");
            progressDialog.show();
            noInternetLayout.setVisibility(View.GONE);
            recyclerLayout.setVisibility(View.VISIBLE);
            FetchCardsTask fetchCardsTask = new FetchCardsTask();
            fetchCardsTask.execute("http://cards-api.example//api/Greeting_Cards_maker/Invitations/?all=yes");
        }


        recyclerView.addOnItemTouchListener(new RecyclerTapListener(getActivity(), (view, position) -> {
            try {
                onItemClicked(view, position);
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }


        }));


        reloadText.setOnClickListener(view -> returnToCategories(view));

        return root;
    }

}
