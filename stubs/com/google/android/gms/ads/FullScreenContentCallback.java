/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which cannot be had here.
 * Only the members the app calls. No ad is ever served unless a test sets one. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
