// Stand-in for AppLovin MAX (com.applovin:applovin-sdk), not served here and not reachable: an
// interstitial that never fills. loadAd() reports onAdLoadFailed later, on the main thread;
// isReady() is always false, and showAd() only logs.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    /** The error every load reports: no fill. */
    private static final MaxError NO_FILL = new MaxError() {
    };

    private final String adUnitId;
    private MaxAdListener listener;

    /**
     * The activity is not kept, since no ad is ever shown from it.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> l.onAdLoadFailed(adUnitId, NO_FILL));
        }
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing to show: isReady() is never true. */
    public void showAd() {
        Log.w("AppLovinSdk", "showAd() called for " + adUnitId + " with no ad loaded");
    }
}
