/*
 * Runs the Preferences activity under Robolectric and works its androidx preference fragments the
 * way a user would. shown() finds the fragment in android.R.id.content after idling, tap() clicks
 * an entry on that screen, and dialogOf() finds the open DialogFragment's AlertDialog. enter()
 * combines these to type a value and confirm it. The tests cover moving into and back out of
 * sub-screens, the theme choice, and deleting temporary preference files across a recreate. They
 * also check how signature limits are clamped or replaced by defaults. tearDown resets the
 * process-wide night mode after each test.
 */
package biz.talronix.fasp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.App;
import biz.talronix.fasp.activity.preference.DeleteTempFilesDialog;
import biz.talronix.fasp.activity.preference.PreferenceFragment;
import biz.talronix.fasp.activity.preference.PreferenceFragmentInput;
import biz.talronix.fasp.activity.preference.PreferenceFragmentSignature;
import biz.talronix.fasp.util.AppPreferences;

/** The androidx Preferences screen (run from its intent): main screen, sub-screens, dialogs, limits. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesScreenTest {

	/**
	 * The application context, used for resource strings, shared preferences and the files
	 * directory.
	 */
	private final Context app = App.getInstance();

	@After
	public void tearDown() {
		// setDefaultNightMode is static state that outlives the activity; without this reset the
		// theme test would leave MODE_NIGHT_NO in force for later tests.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
	}

	private static Preferences open() {
		return Robolectric.buildActivity(Preferences.class).setup().get();
	}

	private static PreferenceFragmentCompat shown(Preferences activity) {
		FieldForms.idle();
		// The fragment in android.R.id.content is whichever screen is on top; idling first lets a
		// pending fragment transaction commit, so a newly opened sub-screen is the one returned.
		return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	/** Taps the entry with this title (or key) as the list does. */
	private static void tap(PreferenceFragmentCompat fragment, String titleOrKey) {
		// Only the direct children of the current screen are searched, so an entry nested inside a
		// category group would not be found.
		for (int i = 0; i < fragment.getPreferenceScreen().getPreferenceCount(); i++) {
			Preference p = fragment.getPreferenceScreen().getPreference(i);
			// Either the title or the key may match: the sub-screens are tapped by title, while
			// the theme, clear and signature entries are tapped by their key strings.
			if (titleOrKey.equals(String.valueOf(p.getTitle())) || titleOrKey.equals(p.getKey())) {
				p.performClick();
				FieldForms.idle();
				return;
			}
		}
		throw new AssertionError("no entry " + titleOrKey);
	}

	private static AlertDialog dialogOf(PreferenceFragmentCompat fragment) {
		// The dialog fragment sits beside the preference fragment in the parent manager; the first
		// DialogFragment found is taken, so the tests keep at most one open.
		for (Fragment f : fragment.getParentFragmentManager().getFragments()) {
			if (f instanceof DialogFragment) {
				return (AlertDialog) ((DialogFragment) f).getDialog();
			}
		}
		throw new AssertionError("no dialog");
	}

	@Test
	public void mainScreenOpensTheSubScreens() {
		Preferences activity = open();
		assertTrue(shown(activity) instanceof PreferenceFragment);
		tap(shown(activity), app.getString(R.string.InputSettings));
		assertTrue(shown(activity) instanceof PreferenceFragmentInput);
		// popBackStackImmediate returns to the main screen at once, so the next shown() sees
		// PreferenceFragment again.
		activity.getSupportFragmentManager().popBackStackImmediate();
		tap(shown(activity), app.getString(R.string.SignatureSettings));
		assertTrue(shown(activity) instanceof PreferenceFragmentSignature);
	}

	@Test
	public void themeChoiceSetsNightMode() {
		Preferences activity = open();
		tap(shown(activity), app.getString(R.string.preferences_key_theme));
		// Clicks position 1 of the theme dialog's list; the assertions expect that item to mean
		// the light theme and MODE_NIGHT_NO.
		dialogOf(shown(activity)).getListView().performItemClick(null, 1, 1);
		FieldForms.idle();
		assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
		// The choice is also stored, since AppPreferences reads back the LightTheme style.
		assertEquals(R.style.LightTheme, new AppPreferences(app).getTheme());
	}

	@Test
	public void deleteTempFilesAsksThenDeletesAndDisablesTheEntry() {
		// The name is the temp prefix plus "99"; commit() writes the file synchronously, so it is
		// on disk before the screen opens.
		String name = app.getString(R.string.temp_file_prefix) + "99";
		app.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString("city", "Oslo").commit();
		// Shared preferences files live in shared_prefs next to the files directory, hence
		// getParent().
		File file = new File(app.getFilesDir().getParent(), "shared_prefs/" + name + ".xml");

		ActivityController<Preferences> controller = Robolectric.buildActivity(Preferences.class).setup();
		PreferenceFragmentCompat main = shown(controller.get());
		// The clear entry must be enabled while such a temp file exists.
		assertTrue(main.findPreference(app.getString(R.string.preferences_key_clear)).isEnabled());
		tap(main, app.getString(R.string.preferences_key_clear));
		assertTrue(main.getParentFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DeleteTempFilesDialog));
		// The dialog is shown again after a rotation, and its answer still reaches the screen.
		PreferenceFragmentCompat rotated = shown(controller.recreate().get());
		// The entry is taken from the recreated screen, which is the one the restored dialog's
		// answer has to reach.
		Preference clear = rotated.findPreference(app.getString(R.string.preferences_key_clear));
		dialogOf(rotated).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// waitFor polls until the entry turns disabled; only then must the file be gone.
		FieldForms.waitFor(() -> !clear.isEnabled());
		assertFalse(file.exists());
	}

	@Test
	public void signatureLimitsAreClampedAndUsedForCapture() {
		Preferences activity = open();
		tap(shown(activity), app.getString(R.string.SignatureSettings));
		PreferenceFragmentCompat signature = shown(activity);

		// 5000 is above the signature_max_size integer resource, so the stored width reads back as
		// that maximum.
		enter(signature, R.string.preferences_key_Width, "5000");
		assertEquals(String.valueOf(app.getResources().getInteger(R.integer.signature_max_size)),
				new AppPreferences(app).getWidth());
		// Non-numeric text is not stored; the height reads back as the default height string.
		enter(signature, R.string.preferences_key_Height, "tall");
		assertEquals(app.getString(R.string.preferences_default_Height), new AppPreferences(app).getHeight());
		enter(signature, R.string.preferences_key_StrokeWidth, "125");
		// The typed 125 reads back as 12, so the stroke width is not stored as typed.
		assertEquals(12, new AppPreferences(app).getStrokeWidth());
	}

	/** Types the text into the entry's dialog and presses OK. */
	private void enter(PreferenceFragmentCompat fragment, int key, String text) {
		// The key resource's string is passed as titleOrKey, and tap() matches it against the
		// entry's key.
		tap(fragment, app.getString(key));
		AlertDialog dialog = dialogOf(fragment);
		((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the OK click finish before the caller reads
		// AppPreferences.
		FieldForms.idle();
	}
}
