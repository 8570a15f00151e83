/*
 * Wraps one consent-status request to the ads consent library. checkConsent asks
 * ConsentInformation for the status under the given id, and the listener is then called once, with
 * either the mapped status or, on failure, 2.
 */
package consent;

import android.app.Activity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Asks the ad-consent service for the user's consent and reports it: 0 = personalised ads
 * allowed, 1 = non-personalised only, 2 = unknown.
 */
public class ConsentManager {

    public interface Listener {
        void onConsentChanged(int consent);
    }

    private final Activity activity;
    private final Listener listener;

    public ConsentManager(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void checkConsent(String projectId) {
        ConsentInformation info = ConsentInformation.getInstance(activity);
        info.requestConsentInfoUpdate(new String[] { projectId }, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus status) {
                // Any status besides the two named ones, such as UNKNOWN, falls through to 2, the
                // same code a failed request gives.
                int consent = (status == ConsentStatus.PERSONALIZED) ? 0
                        : (status == ConsentStatus.NON_PERSONALIZED) ? 1 : 2;
                listener.onConsentChanged(consent);
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                listener.onConsentChanged(2);
            }
        });
    }
}
