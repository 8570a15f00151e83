/*
 * Wraps an Audience Network interstitial. The constructor starts the SDK, creates the ad for a
 * placement ID and begins loading it with a listener attached. isAdLoaded checks the ad's own
 * state, showAd displays it, and the listener forwards dismissal to adsManager and drops the ad on
 * error.
 */
package app.ads;

import android.content.Context;

import biz.talronix.fasp.ads.AdsManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.StringIds;

class AudienceNetworkHandler extends AdHandler {

    private final AdsManager adsManager;
    /**
     * Set in the constructor and cleared only by onError; nothing in this class loads it again.
     */
    private InterstitialAd interstitialAd;

    public AudienceNetworkHandler(Context context, AdsManager adsManager) {
        this.adsManager = adsManager;

        AudienceNetworkAds.initialize(context);

        String placementId = context.getString(StringIds.facebookInterstitialId);
        interstitialAd = new InterstitialAd(context, placementId);

        InterstitialAdListener listener = new AdListener();
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd
                .buildLoadAdConfig()
                .withAdListener(listener)
                .build();

        interstitialAd.loadAd(loadAdConfig);
    }

    @Override
    public boolean isAdLoaded() {
        // All three checks matter: the field is null after an error, and a loaded ad can still be
        // invalidated, in which case showAd skips it.
        return interstitialAd != null
                && interstitialAd.isAdLoaded()
                && !interstitialAd.isAdInvalidated();
    }

    @Override
    public void showAd() {
        if (!isAdLoaded()) {
            return;
        }

        interstitialAd.show();
    }

    private class AdListener implements InterstitialAdListener {
        @Override
        public void onInterstitialDisplayed(Ad ad) { }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // The ad is destroyed when the user closes it, before adsManager is told.
            if (ad != null) {
                ad.destroy();
            }

            adsManager.onAdDismissed();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            System.out.println("MANHandler.onError");
            System.out.println("Error code   : " + adError.getErrorCode());
            System.out.println("Error message: " + adError.getErrorMessage());

            // Unlike a show failure in AdMobHandler, this load error does not call adsManager; it
            // only makes isAdLoaded false.
            interstitialAd = null;
        }
        @Override
        public void onAdLoaded(Ad ad) { }

        @Override
        public void onAdClicked(Ad ad) { }

        @Override
        public void onLoggingImpression(Ad ad) { }
    }
}
