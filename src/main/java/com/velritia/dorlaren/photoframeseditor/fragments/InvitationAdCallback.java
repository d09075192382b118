/*
 * Bridges an invitation card's interstitial to the editor: whether the ad is dismissed or fails to
 * show, the card at the stored position opens through the fragment's openEditor. Both the shown
 * and failed paths clear the shared cardInterstitialAd held by CategoriesTabActivity, so a later
 * even-numbered tap finds no AdMob ad unless one has been set again.
 */
package com.velritia.dorlaren.photoframeseditor.fragments;

import android.util.Log;

import com.velritia.dorlaren.photoframeseditor.CategoriesTabActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InvitationAdCallback extends FullScreenContentCallback {
    final int position;
    final FragmentInvitation fragment;

    InvitationAdCallback(FragmentInvitation fragment,int position)
    {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    // Called once the interstitial is dismissed: opens the selected card.
    @Override
    public void onAdDismissedFullScreenContent()
    {
        Log.d("TAG", "The ad was dismissed.");
        fragment.openEditor(position);
    }

    // Called when the interstitial fails to show.
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError)
    {
        super.onAdFailedToShowFullScreenContent(adError);
        // Failure also falls through to the dismissal path, so a broken ad never keeps the user
        // from the chosen card.
        CategoriesTabActivity.getInstance().cardInterstitialAd = null;
        onAdDismissedFullScreenContent();
    }

    // Called when the interstitial is shown; it cannot be shown again.
    @Override
    public void onAdShowedFullScreenContent()
    {
        CategoriesTabActivity.getInstance().cardInterstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
