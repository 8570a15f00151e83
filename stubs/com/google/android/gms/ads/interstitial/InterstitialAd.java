/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which cannot be had here.
 * Only the members the app calls. No ad is ever served unless a test sets one. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    /** Test hook: the ad the next load delivers; null (the default) means no fill. */
    public static InterstitialAd testAd;

    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        // The SDK loads asynchronously; this stub answers at once from testAd and ignores the unit
        // ID and the request.
        InterstitialAd ad = testAd;
        if (ad == null) {
            callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.",
                    "com.google.android.gms.ads"));
        } else {
            callback.onAdLoaded(ad);
        }
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
