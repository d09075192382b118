/*
 * Keeps one static interstitial and one static dismissal listener for the whole process. showAd
 * shows the ad, then installs a callback that nulls the ad once it is shown or fails to show. The
 * listener hears about both dismissal and failure, so the caller can continue either way. showAd
 * needs isAdLoaded to be true, because it calls show on the ad directly.
 */
package com.velritia.dorlaren.photoframeseditor;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdManager {

    static InterstitialAd ad;
    /**
     * Only one listener is held: setListener replaces any earlier one, and passing null turns
     * notification off.
     */
    private static DismissListener listener;

    public  interface DismissListener {
         void onDismissed();
    }


    public static void setListener(DismissListener dismissListener) {
        listener = dismissListener;
    }

    public static boolean isAdLoaded() {
        return ad != null;
    }

    public static void showAd(Activity activity) {
        ad.show(activity);
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The listener is read when the ad closes, so a listener set after showAd is still
                // the one called.
                if (getListener() != null) {
                    getListener().onDismissed();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Not shown: clear it and let the caller go on as after a dismissal.
                ad = null;
                onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // The ad is cleared as soon as it appears, so isAdLoaded already reports false
                // while it is still on screen.
                ad = null;
            }
        });
    }

    public static DismissListener getListener() {
        return listener;
    }


}
