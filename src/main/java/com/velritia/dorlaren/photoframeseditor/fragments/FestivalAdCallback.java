/*
 * Turns the festival tab's interstitial events into the navigation the user asked for. Whether the
 * ad is dismissed or fails to show, the held category opens in SubCards_Activity, an analytics
 * event is logged and a fresh interstitial is requested. Results are written into the fragment's
 * shared fields (adAllowed, intent, admobInterstitial, analytics), so these must be set up before
 * the ad is shown.
 */
package com.velritia.dorlaren.photoframeseditor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velritia.dorlaren.photoframeseditor.SubCards_Activity;

import dorlaren.AppConstants;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import models.CategoryItem;

class FestivalAdCallback extends FullScreenContentCallback {
    final CategoryItem item;
    final FragmentFestival fragment;

    FestivalAdCallback(FragmentFestival fragment,CategoryItem item)
    {
        super();
        this.fragment = fragment;
        this.item = item;
    }

    // Called once the interstitial is dismissed: opens the selected category.
    @Override
    public void onAdDismissedFullScreenContent()
    {
        // With a null item the callback does nothing: no activity starts, nothing is logged and no
        // new interstitial is loaded.
        if(item != null)
        {
            Bundle bundle = new Bundle();
            fragment.adAllowed = false;
            fragment.intent = new Intent(fragment.getActivity(), SubCards_Activity.class);
            fragment.intent.putExtra(AppConstants.CATEGORY_NAME_KEY, item.getName());
            fragment.intent.putExtra(AppConstants.ONLY_NAME_KEY, item.getName());
            fragment.intent.putExtra(AppConstants.ID_KEY, item.getId());
            bundle.putString("item_id", item.getName() + " is Clicked");
            bundle.putString("item_category", item.getName() + " is Clicked");
            bundle.putString("content_type", "Festival Tab Selected ");
            fragment.analytics.logEvent("select_content", bundle);
            fragment.startActivity(fragment.intent);
            fragment.loadAdmobInterstitial();
        }
    }

    // Called when the interstitial fails to show.
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError)
    {
        super.onAdFailedToShowFullScreenContent(adError);
        // The reference is cleared before reusing the dismissal path, so the fragment no longer
        // holds an ad that failed to show and the user still reaches the category.
        fragment.admobInterstitial = null;
        onAdDismissedFullScreenContent();
    }

    // Called when the interstitial is shown; it cannot be shown again.
    @Override
    public void onAdShowedFullScreenContent()
    {
        fragment.admobInterstitial = null;
        Log.d("TAG", "The ad was shown.");
    }
}
