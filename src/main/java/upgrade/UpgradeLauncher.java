/*
 * Builds one intent per Action and starts it from the given activity, copying all extras onto the
 * intent in both cases.
 */
package upgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.App;

/**
 * Opens the screen for an upgrade: the purchase screen to remove the watermark, or the update's
 * address (extra "url") for a mandatory update.
 */
public class UpgradeLauncher {

    public enum Action { REMOVE_WATERMARK, MANDATORY_UPDATE }

    public static void launch(Activity activity, Action action) {
        // An empty bundle has no "url", so launching MANDATORY_UPDATE this way makes
        // Uri.parse(null) throw NullPointerException. That action needs launchWithExtras with a
        // "url" string.
        launchWithExtras(activity, action, new Bundle());
    }

    public static void launchWithExtras(Activity activity, Action action, Bundle extras) {
        Intent intent;
        if (action == Action.MANDATORY_UPDATE) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extras.getString("url")));
        } else {
            // The purchase activity class is asked of the App instance on each call.
            intent = new Intent(activity, App.getInstance().getPurchaseActivityClass());
        }
        intent.putExtras(extras);
        activity.startActivity(intent);
    }
}
