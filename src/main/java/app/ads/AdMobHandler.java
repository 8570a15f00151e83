package app.ads;

import android.app.Activity;

import biz.talronix.fasp.ads.AdsManager;

import com.google.android.gms.ads.MobileAds;

import i4.b_2;

import app.StringIds;

import v3.l_2;
import v3.m_2;

class AdMobHandler extends AdHandler {

    private final Activity activity;
    private final AdsManager adsManager;
    private i4.a_2 interstitialAd;

    public AdMobHandler(Activity activity, AdsManager adsManager) {
        this.activity = activity;
        this.adsManager = adsManager;

        MobileAds.a(activity);

        String unitId = activity.getString(StringIds.adMobInterstitialId);
        final v3.g_2 request = new v3.g_2.a_2().g();

        activity.runOnUiThread(() -> loadAd(activity, unitId, request));
    }

    private void loadAd(Activity activity, String unitId, v3.g_2 request) {
        i4.a_2.b(activity, unitId, request, new AdLoadCallback());
    }

    @Override
    public boolean isAdLoaded() {
        return interstitialAd != null;
    }

    @Override
    public void showAd() {
        if (!isAdLoaded()) {
            return;
        }

        interstitialAd.e(activity);
    }

    private class AdLoadCallback extends b_2 {

        @Override
        public void a(m_2 loadAdError) {
            System.out.println("AdMobHandler.onAdFailedToLoad");
            System.out.println(loadAdError);

            interstitialAd = null;
        }

        @Override
        public void b(Object o) {
            onAdLoaded((i4.a_2) o);
        }

        public void onAdLoaded(i4.a_2 interstitialAd) {
            AdMobHandler.this.interstitialAd = interstitialAd;

            AdMobHandler.this.interstitialAd.c(new l_2() {
                @Override
                public void b() {
                    super.b();
                    adsManager.onAdDismissed();
                }

                @Override
                public void c(v3.b_2 adError) {
                    super.c(adError);

                    System.out.println("AdMobHandler.onAdFailedToShowFullScreenContent");
                    System.out.println(adError);

                    AdMobHandler.this.interstitialAd = null;
                    adsManager.onAdFailedToShow();
                }

                @Override
                public void e() {
                    super.e();
                }
            });
        }
    }
}
