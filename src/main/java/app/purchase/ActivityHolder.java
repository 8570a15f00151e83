/*
 * Wraps an Activity to run the Play in-app review flow from it.
 */
package app.purchase;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.App;

public class ActivityHolder {

    private final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

    /** Asks the store for the in-app review flow and launches it; it is asked for once. */
    public void requestReview() {
        // The review request is asynchronous, so the flow is launched from its completion
        // listener.
        ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(request -> {
            if (request.isSuccessful()) {
                manager.launchReviewFlow(activity, request.getResult());
                // The App.REVIEW_REQUESTED preference is set only after a successful request; a
                // failed request leaves it unset. apply writes it in the background.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putBoolean(App.REVIEW_REQUESTED, true).apply();
            }
        });
    }
}
