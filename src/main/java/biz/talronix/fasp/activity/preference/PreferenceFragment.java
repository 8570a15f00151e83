package biz.talronix.fasp.activity.preference;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.App;
import app.StringIds;
import app.XmlIds;

import feature.FeatureUtils;

import util.PrefsUtils;

/**
 * This preference fragment handles the main preferences.
 */
public class PreferenceFragment extends PreferenceFragmentCompat {
    /**
     * Posts an empty task to the main thread.
     */
    private void refreshMainThread() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    /**
     * Returns true if backup is enabled, false otherwise.
     */
    private boolean isBackupEnabled() {
        Context ctx = App.getContext();
        String key  = getString(StringIds.BACKUP_ENABLED);
        return PrefsUtils.isEnabled(ctx, key);
    }
    /**
     * Sends a "check for disabled preferences afterwards" message to the main thread.
     */
    private void postDisableCheck() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                disableUnsupportedPref();
            }
        });
    }
    /**
     * Turns off the unsupported preference when the feature is not supported.
     */
    private void disableUnsupportedPref() {
        // The preference is only ever turned off here. When the feature is supported it is left as
        // it is.
        if (!FeatureUtils.isSupported()) {
            Preference pref = findPreference(getString(StringIds.UNSUPPORTED_PREF));
            if (pref != null) {
                pref.setEnabled(false);
            }
        }
    }
    /**
     * Listens to changes to the theme setting
     */
    private void setupThemeListener() {
        Preference pref = findPreference(getString(StringIds.THEME_PREF));
        if (pref != null) {
            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Any value other than the dark-theme string selects day mode. Returning true
                    // lets the new value be stored.
                    if (newValue.equals(getString(StringIds.THEME_DARK))) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    }
                    return true;
                }
            });
        }
    }
    /**
     * Updates the setup preference.
     */
    private void setupPreferenceState() {
        Preference pref = findPreference(getString(StringIds.SETUP_PREF));
        if (pref != null) {
            pref.setVisible(true);
        }
    }
    /**
     * Posts an empty task to the main thread.
     */
    private void notifyMainThread() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Repeats the unsupported-preference check after the base call, not only when the
        // preferences are created.
        disableUnsupportedPref();
    }
    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        setPreferencesFromResource(XmlIds.MAIN, rootKey);

        // The setup preference is only touched when backup is enabled.
        if (isBackupEnabled()) {
            setupPreferenceState();
        }
        setupThemeListener();
    }
    /** {@inheritDoc} */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Only the temp-file preference gets the custom dialog. Every other preference uses the
        // library's default dialog handling.
        if (!(preference instanceof DialogDeleteTempFiles)) {
            super.onDisplayPreferenceDialog(preference); return;
        }
        final DeleteTempFilesDialog dialog = DeleteTempFilesDialog.newInstance(PreferenceFragment.this, preference.getKey());
        // The dialog reports back through this target, which the fragment manager restores after a
        // rotation; the reference given to newInstance is not restored.
        dialog.setTargetFragment(PreferenceFragment.this, 0);
        dialog.show(getParentFragmentManager(), null);
    }
    /**
     * Called when the user confirms deleting temp files.
     * @param ok true if delete is confirmed.
     */
    public void onDeleteConfirmed(boolean ok) {
        // A cancelled dialog does nothing.
        if (!ok) return;
        // Deletion runs off the main thread. The disable check is posted back to the main looper
        // instead of running on this worker thread.
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                notifyMainThread();
                FeatureUtils.deleteTempFiles();
                refreshMainThread();
                postDisableCheck();
            }
        });
        t.start();
    }
}
