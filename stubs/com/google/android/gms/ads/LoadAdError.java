/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which cannot be had here.
 * Only the members the app calls. No ad is ever served unless a test sets one. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
