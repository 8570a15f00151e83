package biz.talronix.fasp;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
 * A ClickListener handling the Application-Folder Preference.
 * 
 */
class OutputFolderClickListener implements OnPreferenceClickListener {
	
	// ===========================================================
	// Final Fields
	// ===========================================================
	
	final Settings settings;
	
	// ===========================================================
	// Constructor
	// ===========================================================

	/**
	 * Creates a new instance.
	 * 
	 * @param settingsActivity an instance of the Preferences activity
	 */
	OutputFolderClickListener(final Settings settingsActivity) {
		this.settings = settingsActivity;
	}
	
	// ===========================================================
	// Methods inherited from interface OnPreferenceClickListener
	// ===========================================================

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		// Returning true marks the click as handled.
		settings.pickDirectory();
		return true;
	}
}
