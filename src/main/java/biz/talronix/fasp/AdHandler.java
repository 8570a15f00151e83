/*
 * Loads a Google Mobile Ads interstitial and displays it at most once per process, then offers the
 * user a way to stop ads. showAd initializes the SDK and requests an ad using the unit id from
 * resources. AdLoadCallback receives the result, attaches a full-screen callback and shows the ad
 * unless the static adShown flag is already set. When the ad is dismissed, showDisableAdsDialog
 * asks whether to disable ads and, on yes, opens the purchase activity supplied by the App.
 */
package biz.talronix.fasp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.App;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdHandler {
    /**
     * Static, so it is shared by every AdHandler; once set, later showAd calls return early and
     * later loads are not shown.
     */
    private static boolean adShown = false;

    private final Activity activity;
    /**
     * Holds the loaded ad; it is cleared on load failure and again once the ad is displayed.
     */
    private InterstitialAd interstitialAd;

    public AdHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Non-static inner class so the callbacks can write the enclosing handler's interstitialAd and
     * use its activity.
     */
    class AdLoadCallback extends InterstitialAdLoadCallback {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            interstitialAd = null;
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            AdHandler.this.interstitialAd = interstitialAd;
            AdHandler.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // The disable-ads prompt appears only after the user closes a displayed ad.
                    showDisableAdsDialog();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    AdHandler.this.interstitialAd = null;
                }
            });
            // Rechecked here because several loads may be in flight; only the first to finish is
            // shown.
            if (!adShown) {
                AdHandler.this.interstitialAd.show(activity);
                adShown = true;
            }
        }
    }

    public void showAd() {
        // Avoids SDK initialization and a new ad request once an ad has been shown.
        if (adShown) {
            return;
        }

        MobileAds.initialize(this.activity);

        Context context = this.activity;
        String adUnitId = context.getString(R.string.ad_unit_id);
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                context,
                adUnitId,
                adRequest,
                new AdLoadCallback());
    }

    private void showDisableAdsDialog() {
        new AlertDialog.Builder(this.activity)
                .setMessage(this.activity.getString(R.string.DisableAds))
                .setNegativeButton(R.string.No, null)
                .setPositiveButton(R.string.Yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The cast requires the application object to be an App, otherwise
                                // it throws ClassCastException.
                                Class<?> activityClass = ((App) activity.getApplication()).getPurchaseActivityClass();
                                Intent i = new Intent(activity, activityClass);
                                activity.startActivity(i);
                            }
                        })
                .show();
    }
}
