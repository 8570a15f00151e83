/*
 * Extends AppPreferences with reads from the default SharedPreferences. Each display flag takes
 * its key and its default from string resources. A static pair of methods reads and writes the
 * import-pending flag without needing an instance.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import biz.talronix.fasp.R;
import biz.talronix.fasp.util.AppPreferences;

/**
 * The app preferences, plus the form display settings.
 */
public class PreferencesLoader extends AppPreferences {

    private final Context context;
    private final SharedPreferences preferences;

    public PreferencesLoader(Context context) {
        super(context);
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private boolean getBoolean(int keyResource, int defaultResource) {
        // The default comes from a string resource. Boolean.parseBoolean gives true only for
        // "true" in any case, so any other default text means false.
        return preferences.getBoolean(context.getString(keyResource),
                Boolean.parseBoolean(context.getString(defaultResource)));
    }

    /**
     * Whether the files of the older version still wait to be imported (until the importer ran).
     */
    public static boolean isImportPending(Context context) {
        // Defaults to true, so a fresh install counts as pending until setImportPending(context,
        // false) is called.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IMPORT_PENDING, true);
    }

    public static void setImportPending(Context context, boolean pending) {
        // apply writes in the background and returns before the value reaches disk; a read right
        // after still sees the new value in memory.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(IMPORT_PENDING, pending).apply();
    }

    private static final String IMPORT_PENDING = "import_pending";

    /**
     * Whether hidden fields are shown too.
     */
    public boolean areHiddenFieldsShown() {
        return getBoolean(R.string.preferences_key_hidden_fields, R.string.preferences_default_hidden_fields);
    }

    /**
     * Whether fields that are not printed are shown too.
     */
    public boolean areNonPrintingFieldsShown() {
        return getBoolean(R.string.preferences_key_non_printing_fields, R.string.preferences_default_non_printing_fields);
    }

    /**
     * How fields are prefilled: one of the prefs_prefill_fields_* values.
     */
    public String getPrefillMode() {
        // The default, used when the key was never stored, also comes from a string resource.
        return preferences.getString(context.getString(R.string.preferences_key_prefill),
                context.getString(R.string.preferences_default_prefill));
    }
}
