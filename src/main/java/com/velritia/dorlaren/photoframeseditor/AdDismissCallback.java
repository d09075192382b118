package com.velritia.dorlaren.photoframeseditor;

import android.util.Log;

import d7.k_2;

/**
 * Opens the tapped card in the editor once the card interstitial is dismissed.
 */
class AdDismissCallback extends k_2
{
    SubCards_Activity activity;
    int position;

    AdDismissCallback(SubCards_Activity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void b()
    {
        Log.d("TAG", "The ad was dismissed.");
        activity.openCardEditor(position);
    }

    @Override
    public void c(d7.a_2 adError)
    {
        super.c(adError);
    }

    @Override
    public void e()
    {
        // Clears the shared ad once shown, so it is used only once.
        CategoriesTabActivity.getInstance().cardInterstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
