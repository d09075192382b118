package com.velritia.dorlaren.photoframeseditor;

import android.app.Activity;

import d7.k_2;

/**
 * Static holder for one interstitial and one dismiss listener, shared by every caller.
 */
public class AdManager {

    static n7.a_2 ad;
    private static DismissListener listener;

    public  interface DismissListener {
         void onDismissed();
    }


    public static void setListener(DismissListener listener2) {
        listener = listener2;
    }

    public static boolean isAdLoaded() {
        return ad != null;
    }

    /**
     * ad must be non-null; check isAdLoaded first.
     */
    public static void showAd(Activity activity) {
        ad.e(activity);
        ad.c(new k_2() {
            @Override
            public void b() {
                if (getListener() != null) {
                    getListener().onDismissed();
                }
            }

            @Override
            public void c(d7.a_2 adError) {
            }

            @Override
            public void e() {
                // Cleared once shown, so isAdLoaded then reports false.
                ad = null;
            }
        });
    }

    public static DismissListener getListener() {
        return listener;
    }


}
