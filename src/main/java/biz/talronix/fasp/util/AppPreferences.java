/*
 * Reads the app's user settings from the default shared preferences. Every key and every fallback
 * value comes from string resources resolved through the stored context, so the stored values and
 * their defaults all live as resource strings. Boolean settings go through one shared helper.
 * Numeric sizes are stored as text: stroke width is parsed with a fallback, while width and height
 * are handed back unparsed.
 */
package biz.talronix.fasp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import biz.talronix.fasp.R;

public class AppPreferences {

	/**
	 * Used only to resolve resource ids into key and default strings.
	 */
	private Context              context;
	private SharedPreferences    preferences;

	/**
	 * The default is kept as text, so it is parsed with Boolean.parseBoolean: "true" in any letter
	 * case gives true, and any other text gives false.
	 */
	private boolean getBooleanPreference( int keyResource, int defaultResource ) {

		String key          = context.getString( keyResource );
		String defaultValue = context.getString( defaultResource );

		return preferences.getBoolean( key, Boolean.parseBoolean( defaultValue ) );
	}

	public AppPreferences( Context context ) {
		this.context         = context;

		preferences = PreferenceManager.getDefaultSharedPreferences( context );
	}

	/**
	 * The value is saved as a string, so it is parsed here. If the stored text is not a whole
	 * number, such as "3.5" or "", the width falls back to the parsed resource default instead of
	 * failing.
	 */
	public int getStrokeWidth() {
		String key = context.getString( R.string.preferences_key_StrokeWidth );
		String def = context.getString( R.string.preferences_default_StrokeWidth );

		String value = preferences.getString( key, def );

		int width;

		try {
			width = Integer.parseInt( value );
		}
		catch ( NumberFormatException e ) {
			width = Integer.parseInt( def );
		}

		return width;
	}

	public boolean isCrop() {
		return getBooleanPreference(
				R.string.preferences_key_Crop, R.string.preferences_default_Crop );
	}

	/**
	 * Returned as the raw stored string, so callers must do their own parsing and checking.
	 */
	public String getWidth() {
		String key = context.getString( R.string.preferences_key_Width );
		String def = context.getString( R.string.preferences_default_Width );

		return preferences.getString( key, def );
	}

	public String getHeight() {
		String key = context.getString( R.string.preferences_key_Height );
		String def = context.getString( R.string.preferences_default_Height );

		return preferences.getString( key, def );
	}

	/**
	 * Maps the stored choice to a style resource. The dark style is chosen only when the stored
	 * text equals the default string exactly, and any other value gives the light style.
	 */
	public int getTheme() {

		String key = context.getString( R.string.preferences_key_theme );
		String def = context.getString( R.string.preferences_default_theme );

		// When nothing is stored, getString returns def, so the comparison is true and the theme
		// is dark.
		boolean isDefault = preferences.getString( key, def ).equals( def );

		return ( isDefault ) ? R.style.DarkTheme : R.style.LightTheme;
	}

	/**
	 * Like width and height, this is returned as stored text rather than a boolean.
	 */
	public String getReadOnly() {

		String key = context.getString( R.string.preferences_key_readOnly );
		String def = context.getString( R.string.preferences_default_readOnly );

		return preferences.getString( key, def );
	}

	public boolean isRadioButtonOffState() {
		return getBooleanPreference(
				R.string.preferences_key_RadioButtonOffState,
				R.string.preferences_default_RadioButtonOffState );
	}

	public boolean isMandatoryFields() {
		return getBooleanPreference(
				R.string.preferences_key_mandatory_fields,
				R.string.preferences_default_mandatory_fields );
	}

	public boolean isShowWarning() {
		return getBooleanPreference(
				R.string.preferences_key_show_warning,
				R.string.preferences_default_show_warning );
	}

	public boolean isCsv() {
		return getBooleanPreference(
				R.string.preferences_key_csv,
				R.string.preferences_default_csv );
	}

	public boolean isJs() {
		return getBooleanPreference(
				R.string.preferences_key_js,
				R.string.preferences_default_js );
	}
}
