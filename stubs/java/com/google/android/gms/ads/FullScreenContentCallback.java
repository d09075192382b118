// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here: the
// callbacks of a full-screen ad. Never called here, since no ad is ever filled.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
