package com.velritia.dorlaren.photoframeseditor.fragments;

import android.util.Log;

import com.velritia.dorlaren.photoframeseditor.CategoriesTabActivity;

import d7.a_2;
import d7.k_2;

class InvitationAdCallback extends k_2 {
    final int position;
    final FragmentInvitation fragment;

    InvitationAdCallback(FragmentInvitation fragmentinvitation,int i)
    {
        super();
        fragment = fragmentinvitation;
        position = i;
    }

    // Called once the interstitial is dismissed: opens the selected card.
    @Override
    public void b()
    {
        Log.d("TAG", "The ad was dismissed.");
        fragment.openEditor(position);
    }

    // Called when the interstitial fails to show.
    @Override
    public void c(a_2 aderror)
    {
        super.c(aderror);
    }

    // Called when the interstitial is shown; it cannot be shown again.
    @Override
    public void e()
    {
        CategoriesTabActivity.getInstance().cardInterstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
