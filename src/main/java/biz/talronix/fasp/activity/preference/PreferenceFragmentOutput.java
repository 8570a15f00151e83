/*
 * Inflates the output preference screen from its XML resource, rooted at rootKey, and adds no
 * listeners or other behaviour.
 */
package biz.talronix.fasp.activity.preference;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import app.XmlIds;

/**
 * This preference fragment handles the output preferences.
 */
public class PreferenceFragmentOutput extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        setPreferencesFromResource(XmlIds.OUTPUT, rootKey);
    }
}
