/*
 * Two static lookups for a caller holding a Context: the FileProvider authority read from a string
 * resource, and whether the package manager resolves an intent to some activity.
 */
package helper;

import android.content.Context;
import android.content.Intent;

import biz.talronix.fasp.R;

/**
 * The app's FileProvider authority, and whether an intent has an app to go to.
 */
public class IntentHelper {

    public static String getAuthority(Context context) {
        return context.getString(R.string.app_fileprovider);
    }

    public static boolean canHandle(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
