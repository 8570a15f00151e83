/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which cannot be had here.
 * Only the members the app calls. No ad is ever served unless a test sets one. */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    /**
     * The domain is dropped here, while the SDK keeps it for getDomain().
     */
    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
