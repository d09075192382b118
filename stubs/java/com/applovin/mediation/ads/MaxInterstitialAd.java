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
    /** The SDK's "no fill" code. */
    private static final int NO_FILL = 204;

    private final String adUnitId;
    private MaxAdListener listener;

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
                    () -> l.onAdLoadFailed(adUnitId, error(NO_FILL, "No fill: ads are not available in this build")));
        }
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing to show: isReady() is never true. */
    public void showAd() {
        Log.w("AppLovinSdk", "showAd() called for " + adUnitId + " with no ad loaded");
    }

    private static MaxError error(final int code, final String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public String toString() {
                return "MaxError{code=" + code + ", message=" + message + "}";
            }
        };
    }
}
