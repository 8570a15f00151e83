/* Stand-in for the Google ad-consent SDK (com.google.android.ads.consent:consent-library), which cannot be had here.
 * Only the members the app calls. The consent status stays as it is (UNKNOWN) unless a test sets one. */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;

    private ConsentStatus status = ConsentStatus.UNKNOWN;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /**
     * This stub answers at once with the stored status, while the SDK asks its server first.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(status);
    }

    public void setConsentStatus(ConsentStatus status) {
        this.status = status;
    }
}
