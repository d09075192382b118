// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here: told
// the result of InterstitialAd.load, which is always onAdFailedToLoad.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
