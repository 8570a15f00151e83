package biz.talronix.fasp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.ads.f;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.o;
import com.google.android.gms.ads.q;

public class AdHandler {
    /**
     * Static, so it is shared by every AdHandler: once one interstitial has been displayed, later
     * calls to showAd do nothing for the rest of the process.
     */
    private static boolean adShown = false;

    private final Activity activity;
    private com.google.android.gms.ads.d0.a_2 interstitialAd;

    public AdHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores or clears the loaded interstitial. A loaded ad is displayed only if no ad has been
     * shown yet.
     */
    class AdLoadCallback extends com.google.android.gms.ads.d0.b_2 {
        @Override
        public void a(o loadAdError) {
            interstitialAd = null;
        }

        @Override
        public void b(com.google.android.gms.ads.d0.a_2 interstitialAd) {
            AdHandler.this.interstitialAd = interstitialAd;
            AdHandler.this.interstitialAd.b(new m() {
                @Override
                public void a() {
                    super.a();
                    showDisableAdsDialog();
                }

                @Override
                public void b(com.google.android.gms.ads.a_2 adError) {
                    super.b(adError);
                }

                @Override
                public void c() {
                    super.c();
                    AdHandler.this.interstitialAd = null;
                }
            });
            // Checked again here because several loads may have started before any finished; only
            // the first one to arrive is displayed.
            if (!adShown) {
                AdHandler.this.interstitialAd.c(activity);
                adShown = true;
            }
        }
    }

    public void showAd() {
        if (adShown) {
            return;
        }

        q.a(this.activity);

        Context context = this.activity;
        String adUnitId = context.getString(R.string.ad_unit_id);
        f adRequest = new f.a_2().d();

        com.google.android.gms.ads.d0.a_2.a(
                context,
                adUnitId,
                adRequest,
                new AdLoadCallback());
    }

    /**
     * "No" just dismisses the dialog. "Yes" opens the activity class supplied by App, so the
     * application object must be an App.
     */
    private void showDisableAdsDialog() {
        new AlertDialog.Builder(this.activity)
                .setMessage(this.activity.getString(R.string.DisableAds))
                .setNegativeButton(R.string.No, null)
                .setPositiveButton(R.string.Yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Class<?> activityClass = ((App) activity.getApplication()).getDisableAdsActivityClass();
                                Intent i = new Intent(activity, activityClass);
                                activity.startActivity(i);
                            }
                        })
                .show();
    }
}
