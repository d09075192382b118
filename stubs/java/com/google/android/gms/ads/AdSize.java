// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here: a
// banner size. It holds nothing: banners here never fill and stay empty whatever the size.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Context and width are ignored, while Mobile Ads works out a banner height that suits the
        // given width.
        return new AdSize();
    }
}
