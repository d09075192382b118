// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here: a
// banner view that never fills; it stays empty (zero height).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {
    private String adUnitId;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Ignored: the banner stays empty whatever its size. */
    public void setAdSize(AdSize adSize) {
    }

    /** Loads nothing: no ad is ever filled. */
    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "Banner " + adUnitId + ": no ad (stand-in)");
    }

    public void pause() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always 0, unlike the Mobile Ads view, which sizes itself to its AdSize
        // once an ad loads.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
