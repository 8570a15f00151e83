/*
 * Reads one boolean from the default preferences, treating a missing key as false.
 */
package util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads flags from the default preferences.
 */
public class PrefsUtils {

    /**
     * True if the boolean preference under key is set; false when unset.
     */
    public static boolean isEnabled(Context context, String key) {
        // A value of another type stored under the key makes getBoolean throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
}
