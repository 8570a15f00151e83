/*
 * Queries Play Core's AppUpdateManager for update info and, on success, reports the fixed source
 * string to the inherited listener.
 */
package store;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

import update.UpdateCheck;

/**
 * Asks the store whether an update is available; if so the listener gets the source (the address
 * to get the update from).
 */
public class StoreUpdateCheck extends UpdateCheck {

    private final Activity activity;
    private final String source;

    public StoreUpdateCheck(Activity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void start() {
        // Only the success case is handled: a failed query, or any availability other than
        // UPDATE_AVAILABLE, reaches no listener. The listener is read when the result arrives, so
        // one set after start but before the result is still called.
        AppUpdateManagerFactory.create(activity).getAppUpdateInfo().addOnSuccessListener(info -> {
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && listener != null) {
                listener.onUpdateRequired(source);
            }
        });
    }
}
