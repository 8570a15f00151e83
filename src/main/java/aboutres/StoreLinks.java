/*
 * Turns URL string resources into ACTION_VIEW intents started from the given Activity, with one
 * public method per link.
 */
package aboutres;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import biz.talronix.fasp.R;

/**
 * Opens the store pages named by string resources.
 */
public final class StoreLinks {

    /**
     * Uri.parse takes the resource text as it is, so the stored value must be a complete URI.
     */
    private static void open(Activity activity, int urlId) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(urlId))));
    }

    public static void openReview(Activity activity) {
        open(activity, AboutStrings.reviewLink);
    }

    public static void openMoreApps(Activity activity) {
        open(activity, R.string.more_apps_link);
    }
}
