/*
 * Holds every subclass behind two screens. onPostCreate starts the chain, and checkEula and
 * checkChangelog read the default shared preferences to either launch a screen for a result or
 * move on. onActivityResult picks the chain up again when a screen returns, and the request code
 * stored with each launch decides which step follows. onStartupComplete is therefore reached
 * either at once, when both checks already pass, or through the results.
 */
package base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import biz.talronix.android.lib.agreement.EULA;
import biz.talronix.android.lib.changelog.Changelog;

/**
 * Startup runs in this order: EULA, then changelog, then onStartupComplete. Refusing either screen
 * finishes the activity.
 */
public abstract class BaseActivity extends biz.talronix.fasp.base.BaseActivity {

	/**
	 * Called only after the EULA is accepted and the changelog is current or confirmed.
	 */
	abstract protected void onStartupComplete();

	private void checkEula() {

		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Until the EULA is accepted, the changelog check waits for the EULA screen to return
		// RESULT_OK in onActivityResult.
		if (!EULA.isAccepted(shared)) {
			showEulaActivity();
		} else {
			checkChangelog();
		}
	}

	/**
	 * Shows the changelog if the version has changed.
	 * 
	 */
	private void checkChangelog() {

		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(this);

		if (!Changelog.isVersionCurrent(shared, this)) {
			showChangelogActivity();
		} else {
			onStartupComplete();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Runs after onCreate and onRestoreInstanceState, so the check repeats each time the
		// activity is created, including after a configuration change.
		checkEula();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes other than the two get only the superclass handling. Any result except
		// RESULT_OK, including RESULT_CANCELED from the back button, finishes the activity.
		if (requestCode == EULA_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				checkChangelog();
			} else {
				finish();
			}
		}

		else if (requestCode == CHANGELOG_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				onStartupComplete();
			} else {
				finish();
			}
		}

	}

	/**
	 * The two request codes must stay distinct so onActivityResult can tell the screens apart.
	 */
	private static final int EULA_REQUEST = 4;

	private void showEulaActivity() {
		Intent intent = new Intent(this, EULA.class);
		startActivityForResult(intent, EULA_REQUEST);
	}

	private static final int CHANGELOG_REQUEST = 5;

	private void showChangelogActivity() {
		Intent intent = new Intent(this, Changelog.class);
		startActivityForResult(intent, CHANGELOG_REQUEST);
	}

}
