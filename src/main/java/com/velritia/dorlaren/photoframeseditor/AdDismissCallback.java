/*
 * Opens the card editor for one tapped grid position after the card-tap interstitial is dismissed
 * or fails to show, so the editor never opens behind the ad. Showing the ad and failing to show it
 * both clear CategoriesTabActivity's shared cardInterstitialAd, so that ad object is not offered
 * again.
 */
package com.velritia.dorlaren.photoframeseditor;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AdDismissCallback extends FullScreenContentCallback
{
    /**
     * The activity and grid position are fixed at construction, and openCardEditor receives
     * exactly this position.
     */
    SubCards_Activity activity;
    int position;

    AdDismissCallback(SubCards_Activity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onAdDismissedFullScreenContent()
    {
        Log.d("TAG", "The ad was dismissed.");
        activity.openCardEditor(position);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError)
    {
        super.onAdFailedToShowFullScreenContent(adError);
        CategoriesTabActivity.getInstance().cardInterstitialAd = null;
        // A failed show goes through the dismissal path, so the tap still reaches the editor.
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent()
    {
        CategoriesTabActivity.getInstance().cardInterstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
