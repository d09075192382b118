// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here: the
// banner view; it never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
