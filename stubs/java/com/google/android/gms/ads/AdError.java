// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here: an
// error; the app reads its message.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(int code, String message, String domain) {
        // The code and domain are dropped, while the Mobile Ads class keeps them for getCode() and
        // getDomain().
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
