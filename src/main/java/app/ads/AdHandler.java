/*
 * Abstract base for interstitial ad handlers, with a factory that maps a network key to a concrete
 * handler; callers check isAdLoaded before calling showAd.
 */
package app.ads;

import android.app.Activity;

import biz.talronix.fasp.ads.AdsManager;

public abstract class AdHandler {

    /**
     * Unknown keys return null, so callers must check the result; a null network throws
     * NullPointerException from the string switch.
     */
    public static AdHandler create(String network, Activity activity, AdsManager adsManager) {
        AdHandler handler = null;

        System.out.println("Creating ad handler for network: " + network);

        switch (network) {
            case "admob":
                handler = new AdMobHandler(activity, adsManager);
                break;
            case "man":
                handler = new AudienceNetworkHandler(activity, adsManager);
                break;
            case "amazonAffiliate":
                handler = new AmazonAffiliateHandler(activity, adsManager);
                break;
        }

        return handler;
    }

    public abstract boolean isAdLoaded();

    public abstract void showAd();
}
