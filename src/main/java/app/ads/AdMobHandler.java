/*
 * Wraps a Google Mobile Ads interstitial. The constructor starts the SDK and requests an ad on the
 * UI thread, and the load callback stores the ad in interstitialAd. isAdLoaded and showAd read
 * that shared field, and the full-screen callbacks report dismissal or show failure back to the
 * AdsManager.
 */
package app.ads;

import android.app.Activity;

import biz.talronix.fasp.ads.AdsManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.StringIds;

class AdMobHandler extends AdHandler {

    private final Activity activity;
    private final AdsManager adsManager;
    /**
     * Null until onAdLoaded runs; reset to null when loading or showing fails.
     */
    private InterstitialAd interstitialAd;

    public AdMobHandler(Activity activity, AdsManager adsManager) {
        this.activity = activity;
        this.adsManager = adsManager;

        MobileAds.initialize(activity);

        String unitId = activity.getString(StringIds.adMobInterstitialId);
        final AdRequest request = new AdRequest.Builder().build();

        // Loading is posted to the UI thread; if the constructor already runs there, runOnUiThread
        // executes it at once, so the request starts before the constructor returns.
        activity.runOnUiThread(() -> loadAd(activity, unitId, request));
    }

    private void loadAd(Activity activity, String unitId, AdRequest request) {
        InterstitialAd.load(activity, unitId, request, new AdLoadCallback());
    }

    @Override
    public boolean isAdLoaded() {
        return interstitialAd != null;
    }

    @Override
    public void showAd() {
        // A call before the load callback has stored an ad, or after a failure cleared it, does
        // nothing and notifies no one.
        if (!isAdLoaded()) {
            return;
        }

        interstitialAd.show(activity);
    }

    private class AdLoadCallback extends InterstitialAdLoadCallback {

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            System.out.println("AdMobHandler.onAdFailedToLoad");
            System.out.println(loadAdError);

            interstitialAd = null;
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            AdMobHandler.this.interstitialAd = interstitialAd;

            // The content callback is attached to each newly loaded ad so that dismissal and show
            // failure reach adsManager.
            AdMobHandler.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    adsManager.onAdDismissed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);

                    System.out.println("AdMobHandler.onAdFailedToShowFullScreenContent");
                    System.out.println(adError);

                    // Clearing the field makes isAdLoaded false, so later showAd calls return
                    // early.
                    AdMobHandler.this.interstitialAd = null;
                    adsManager.onAdFailedToShow();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });
        }
    }
}
