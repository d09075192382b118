package com.velritia.dorlaren.photoframeseditor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velritia.dorlaren.photoframeseditor.SubCards_Activity;

import dorlaren.AppConstants;

import d7.a_2;
import d7.k_2;

import models.CategoryItem;

class FestivalAdCallback extends k_2 {
    final CategoryItem item;
    final FragmentFestival fragment;

    FestivalAdCallback(FragmentFestival fragmentfestival,CategoryItem categoryitem)
    {
        super();
        fragment = fragmentfestival;
        item = categoryitem;
    }

    // Called once the interstitial is dismissed: opens the selected category.
    @Override
    public void b()
    {
        if(item != null)
        {
            Bundle bundle = new Bundle();
            fragment.adAllowed = Boolean.valueOf(false);
            fragment.intent = new Intent(fragment.getActivity(), SubCards_Activity.class);
            fragment.intent.putExtra(AppConstants.EXTRA_CATEGORY_NAME, item.getName());
            fragment.intent.putExtra(AppConstants.EXTRA_CATEGORY_TITLE, item.getName());
            fragment.intent.putExtra(AppConstants.EXTRA_CATEGORY_LINK, item.getLink());
            bundle.putString("item_id", (new StringBuilder()).append(item.getName()).append(" is Clicked").toString());
            bundle.putString("item_category", (new StringBuilder()).append(item.getName()).append(" is Clicked").toString());
            bundle.putString("content_type", "Festival Tab Selected ");
            fragment.analytics.a("select_content", bundle);
            fragment.startActivity(fragment.intent);
            fragment.loadAdmobInterstitial();
        }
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
        fragment.admobInterstitial = null;
        Log.d("TAG", "The ad was shown.");
    }
}
