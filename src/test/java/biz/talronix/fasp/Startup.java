package biz.talronix.fasp;

import android.content.Context;
import android.preference.PreferenceManager;

import biz.talronix.android.util.VersionUtils;

/**
 * Test helper: stores what Accept on the EULA and OK on the changelog store, so that a screen on
 * base.BaseActivity goes straight to onStartupComplete().
 */
public final class Startup {

	public static void passed(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("eula_accepted", true)
				.putInt("version_number", VersionUtils.getVersionCode(context))
				.commit();
	}
}
