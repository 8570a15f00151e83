/* Stand-in for the Google ad-consent SDK (com.google.android.ads.consent:consent-library), which cannot be had here.
 * Only the members the app calls. The consent status stays as it is (UNKNOWN) unless a test sets one. */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
