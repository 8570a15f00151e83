/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which cannot be had here.
 * Only the members the app calls. No ad is ever served unless a test sets one. */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
