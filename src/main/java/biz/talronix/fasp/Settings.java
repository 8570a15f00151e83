/*
 * Shows the app's preference screen, keeps the summaries of list and folder preferences in step
 * with stored values, and opens other screens from it. onCreate reads the keys and loads the
 * preference XML, adding the signature preferences when the package named by app_capture_package
 * is installed. onResume then refreshes the summaries and registers for change callbacks, which
 * onPause drops. Clicking the output folder entry sends a directory-pick intent, and its result,
 * matched by request code 6, is written back under the folder key. The clear entry is disabled
 * when no temp preference file is found.
 */
package biz.talronix.fasp;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import app.App;

import biz.talronix.android.lib.playstore.AboutGoogle;
import biz.talronix.android.util.IntentUtils;
import biz.talronix.android.util.VersionUtils;
import dialog.DialogFactory;
import biz.talronix.fasp.util.AppPreferences;
import biz.talronix.fasp.util.PreferenceSummaryUpdater;

import java.io.File;

public class Settings extends PreferenceActivity
					  implements OnSharedPreferenceChangeListener {
	
	// ===========================================================
	// Private Fields
	// ===========================================================
	
	private String readOnlyKey;
	/**
	 * These preference keys are loaded from string resources in onCreate. Every lookup and key
	 * comparison below uses them, so they are null until onCreate has run.
	 */
	private String outputFolderKey;
	private String themeKey;
	private String jsKey;
	private String clearKey;
	private String aboutKey;

	/**
	 * Both fields are assigned by the summary updaters in onResume and read by
	 * onSharedPreferenceChanged. Each stays null when the screen lacks that key.
	 */
	private ListPreference readOnlyPreference;
	private ListPreference themePreference;

	/**
	 * This is non-null only when the signature package is installed. Every use checks for null
	 * first.
	 */
	private PreferenceSummaryUpdater signatureSettings = null;
	
	// ===========================================================
	// Package-Private Functions
	// ===========================================================

	final void pickDirectory() {
		// The action name and the key for the button-label extra come from string resources.
		// Request code 6 ties the result to onActivityResult.
		String action = getString(R.string.action_pick_directory);
				
		Intent intent = new Intent(action);
		// A bare path: a file:// URI sent to another app throws FileUriExposedException.
		intent.setData(new Uri.Builder().path(App.getInstance().getAppFolder()).build());
		intent.putExtra(getString(R.string.extra_button_text),
						getString(R.string.SelectCurrentDirectory));
		
		startActivityForResult(intent, 6);
	}

	// ===========================================================
	// Private Functions - Preference Updaters
	// ===========================================================
	
	private boolean hasSignaturePackage() {
		return VersionUtils.isPackageInstalled(this, getString(R.string.app_capture_package));
	}
	
	private boolean hasTempPreferences() {
		boolean result = false;
		
		// Shared preference files live in a shared_prefs folder beside the files folder in the
		// app's data directory. The scan looks there for any file whose name starts with
		// temp_file_prefix.
		String path = getFilesDir().getParent() + "/shared_prefs/";
		File dir = new File(path);
		String[] files = dir.list();
		// list returns null when the folder is missing or unreadable, and that counts as having no
		// temp preferences.
		if (files == null) {
			return result;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].startsWith(getString(R.string.temp_file_prefix))) {
				result = true;
				break;
			}
		}
		
		return result;
	}

	private void updateOutputFolderSummary(PreferenceScreen screen) {
		Preference preference = screen.findPreference(outputFolderKey);
		if (preference == null) {
			return;
		}
		preference.setSummary(App.getInstance().getAppFolder());
	}

	private void updateReadOnlySummary(PreferenceScreen screen) {
		// The field is set here so that onSharedPreferenceChanged can update the summary later. A
		// missing entry leaves it null.
		readOnlyPreference = (ListPreference) screen.findPreference(readOnlyKey);
				
		if (readOnlyPreference == null) {
			return;
		}
		
		// getEntry is null when the stored value matches no entry, and the summary is then left as
		// it was.
		CharSequence text = readOnlyPreference.getEntry();
		
		if (text != null) {
			String summary = text.toString();
			readOnlyPreference.setSummary(summary);
		}
	}
	
	private void updateThemeSummary(PreferenceScreen screen) {
		themePreference = (ListPreference) screen.findPreference(themeKey);
				
		if (themePreference == null) {
			return;
		}
		
		CharSequence text = themePreference.getEntry();
		
		if (text != null) {
			String summary = text.toString();
			themePreference.setSummary(summary);			
		}
	}
	
	private void updateClearEnabled(PreferenceScreen screen) {
		// This only ever disables the entry. Nothing here calls setEnabled(true), so once disabled
		// it stays so on this screen.
		if (!hasTempPreferences()) {
			Preference preference;
			preference = screen.findPreference(clearKey);
			if (preference != null) {
				preference.setEnabled(false);
			}
		}
	}
	
	// ===========================================================
	// Private Functions - UI Related
	// ===========================================================

	private void initOutputFolderClick() {
		PreferenceScreen screen = this.getPreferenceScreen();
		Preference preference = screen.findPreference(outputFolderKey);
		if (preference != null) {
			preference.setOnPreferenceClickListener(
				new OutputFolderClickListener(this));
		}
	}
	
	// ===========================================================
	// Activity Life-Cycle Methods
	// ===========================================================

    @Override
    protected void onCreate(Bundle bundle) {
    	// The theme is set before super.onCreate so that the views are built with it.
    	setTheme(new AppPreferences(this).getTheme());
    	super.onCreate(bundle);
    	
    	readOnlyKey    = getString(R.string.preferences_key_readOnly);
    	outputFolderKey = getString(R.string.preferences_key_outputFolder);
    	themeKey       = getString(R.string.preferences_key_theme);
    	jsKey          = getString(R.string.preferences_key_js);
    	clearKey       = getString(R.string.preferences_key_clear);
    	aboutKey       = getString(R.string.preferences_key_about);

    	addPreferencesFromResource(R.xml.preferences);
    	
    	// The signature preferences are appended to the same screen. Without the package,
    	// signatureSettings stays null.
    	if (hasSignaturePackage()) {
    		addPreferencesFromResource(R.xml.preferences_signature);
    		signatureSettings = new PreferenceSummaryUpdater(this);
    	}

    	initOutputFolderClick();
    }

	@Override
    protected void onResume() {
    	super.onResume();
        
    	PreferenceScreen screen = getPreferenceScreen();
    	
    	// The listener is unregistered while paused, so the summaries are recomputed on every
    	// resume to catch changes made while the screen was hidden.
    	updateOutputFolderSummary(screen);
    	updateReadOnlySummary(screen);
    	updateThemeSummary(screen);
    	updateClearEnabled(screen);
    	
    	if (signatureSettings != null) {
    		signatureSettings.bindPreferences(screen);
    	}
    	
    	// This is registered last, after readOnlyPreference and themePreference are set, and it
    	// pairs with the unregister in onPause so callbacks arrive only while the screen is
    	// resumed.
    	getPreferenceScreen().getSharedPreferences()
    						 .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
    	super.onPause();

    	getPreferenceScreen().getSharedPreferences()
    	 					 .unregisterOnSharedPreferenceChangeListener(this);
    }
    
	@Override
    protected Dialog onCreateDialog(int id) {
    	// When DialogFactory yields no dialog for an id, the default implementation handles it.
    	Dialog dialog = DialogFactory.createDialog(id, this);    	
    	return (dialog == null) ? super.onCreateDialog(id) : dialog;
    }
    
	// ===========================================================
	// Other Callback Function
	// ===========================================================
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// A null readOnlyPreference or a value with no matching entry skips the summary update.
		if (key.equals(readOnlyKey) && readOnlyPreference != null && readOnlyPreference.getEntry() != null) {
			String summary = readOnlyPreference.getEntry().toString();
			readOnlyPreference.setSummary(summary);
		}
		
		if (key.equals(themeKey) && themePreference != null) {
			CharSequence entry = themePreference.getEntry();
			themePreference.setSummary(entry);
			
			// Activities apply their theme in onCreate, so a new theme shows only once an activity
			// is created again.
			Toast.makeText(this, R.string.ApplyingTheme, Toast.LENGTH_LONG).show();
		}
		
		if (signatureSettings != null) {
			// Every changed key is passed on, not only the signature keys.
			signatureSettings.updateSummary(key);
		}
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		String key = preference.getKey();
		
		if (key != null) {
			// Handled clicks still fall through to super, whose result is returned.
			if (key.equals(clearKey)) {
				IntentUtils.showDialog(this, 22);
			} else if (key.equals(aboutKey)) {
				Intent intent = new Intent(this, AboutGoogle.class);
				startActivity(intent);
			}
		}
		
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	
	@Override
	protected void onActivityResult(int request, int result, Intent intent) {
       	super.onActivityResult(request, result, intent);
       	
       	// Results for any other request code are ignored.
       	if (request != 6) {
       		return;
       	}
       	
       	if (result == RESULT_OK && intent != null && intent.getData() != null) {
       		// The picked folder is kept under the output folder key and shown as its summary.
       		String path = intent.getData().getPath();
       		getPreferenceScreen().getSharedPreferences().edit().putString(outputFolderKey, path).apply();
       		Preference preference = getPreferenceScreen().findPreference(outputFolderKey);
       		if (preference != null) {
       			preference.setSummary(path);
       		}
       	}
	}

	/**
	 * This public hook re-runs the temp-preference check. Like updateClearEnabled, it can disable
	 * the clear entry but never enable it.
	 */
	public void refreshClearPreference() {
		PreferenceScreen screen = getPreferenceScreen();
		updateClearEnabled(screen);
	}
}
