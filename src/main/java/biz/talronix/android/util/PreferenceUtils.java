/*
 * Reads and writes strings in the default shared preferences, resolving the key and the default
 * through Context.getString.
 */
package biz.talronix.android.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Default shared preferences, keys and default values given as string resource ids.
 */
public final class PreferenceUtils
{
	public static String getString(final Context context, final int keyId, final int defaultValueId)
	{
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(context.getString(keyId), context.getString(defaultValueId));
	}

	public static void putString(final Context context, final int keyId, final String value)
	{
		// commit writes to disk before returning, so the value is stored when putString ends; its
		// boolean result is ignored.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(context.getString(keyId), value)
				.commit();
	}
}
