/*
 * Shows the current text of the width, height and stroke-width settings as each preference's
 * summary. The keys are resolved once in the constructor. bindPreferences must run before
 * updateSummary, because it looks up the three preference objects that updateSummary writes to;
 * before that, those fields are null.
 */
package biz.talronix.fasp.util;

import android.preference.EditTextPreference;
import android.preference.PreferenceScreen;

import biz.talronix.fasp.R;
import biz.talronix.fasp.Settings;

public class PreferenceSummaryUpdater {

	private String widthKey;
	private String heightKey;
	private String strokeWidthKey;

	private EditTextPreference widthPreference;
	private EditTextPreference heightPreference;
	private EditTextPreference strokeWidthPreference;

	public PreferenceSummaryUpdater( Settings settings ) {

		widthKey       = settings.getString( R.string.preferences_key_Width       );
		heightKey      = settings.getString( R.string.preferences_key_Height      );
		strokeWidthKey = settings.getString( R.string.preferences_key_StrokeWidth );
	}

	public void bindPreferences( PreferenceScreen ps ) {

		 // The casts assume that each key names an edit-text preference on the given screen.
		 widthPreference       = (EditTextPreference) ps.findPreference( widthKey       );
		 heightPreference      = (EditTextPreference) ps.findPreference( heightKey      );
		 strokeWidthPreference = (EditTextPreference) ps.findPreference( strokeWidthKey );

		 widthPreference.setSummary(       widthPreference.getText()       );
		 heightPreference.setSummary(      heightPreference.getText()      );
		 strokeWidthPreference.setSummary( strokeWidthPreference.getText() );
	}

	/**
	 * Intended to be called with the key of a changed setting. Keys other than the three tracked
	 * ones are ignored.
	 */
	public void updateSummary( String key ) {

		if ( key.equals( widthKey ) ) {
			widthPreference.setSummary( widthPreference.getText() );
		}
		else if ( key.equals( heightKey ) ) {
			heightPreference.setSummary( heightPreference.getText() );
		}
		else if ( key.equals( strokeWidthKey ) ) {
			strokeWidthPreference.setSummary( strokeWidthPreference.getText() );
		}
	}
}
