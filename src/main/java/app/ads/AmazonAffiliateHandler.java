/*
 * Shows a text interstitial through the library's InterstitialAd, using a message picked at random
 * from a string array and filled with device data. It has no loading step: it is ready from
 * construction until a show fails.
 */
package app.ads;

import android.content.Context;
import android.os.Build;

import biz.talronix.android.lib.ads.amazonaffiliate.InterstitialAd;
import biz.talronix.fasp.ads.AdsManager;

import java.util.Random;

import app.AdTextIds;

public class AmazonAffiliateHandler extends AdHandler {

    private final Context context;
    private final AdsManager adsManager;
    /**
     * Set true only in the constructor, so once onAdFailed clears it every later showAd returns
     * early.
     */
    private boolean ready;

    public AmazonAffiliateHandler(Context context, AdsManager adsManager) {
        this.ready = true;
        this.context = context;
        this.adsManager = adsManager;
    }

    @Override
    public boolean isAdLoaded() {
        return ready;
    }

    @Override
    public void showAd() {
        if (!isAdLoaded()) {
            return;
        }

        // Registered through a static method just before each show, so it is in place when showAd
        // reports closing or failure.
        InterstitialAd.setListener(new InterstitialAd.AdListener() {
            @Override
            public void onAdClosed() {
                adsManager.onAdDismissed();
            }

            @Override
            public void onAdFailed() {
                ready = false;
                adsManager.onAdFailedToShow();
            }
        });

        final String message = buildMessage(context);
        InterstitialAd.showAd(context, message);
    }

    private String buildMessage(Context context) {
        final String[] messages = context.getResources().getStringArray(AdTextIds.messagesArrayId);
        final Random prng = new Random();
        // nextInt throws IllegalArgumentException when the array is empty; otherwise each index
        // from 0 to length minus 1 is equally likely.
        final int index = prng.nextInt(messages.length);
        final String message = messages[index];

        // Insert device data into the message placeholders.

        return message
                .replace("{{MANUFACTURER}}", Build.MANUFACTURER)
                .replace("{{MODEL}}", Build.MODEL);
    }
}
