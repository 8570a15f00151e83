package biz.talronix.fasp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.TypedValue;
import android.widget.ListAdapter;


import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.App;
import app.files.OutputFilesFragment;
import biz.talronix.android.lib.playstore.AboutGoogle;
import biz.talronix.fasp.util.AppPreferences;
import util.PreferencesLoader;

/** The Settings screen (options menu → Settings): each entry, and the code that reads what it stores. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private Context app;

	@Before
	public void setUp() {
		app = App.getInstance();
		Startup.passed(app);
	}

	private static Settings open() {
		return Robolectric.buildActivity(Settings.class).setup().get();
	}

	/** Taps the entry as the list does: PreferenceScreen.onItemClick → performClick / onPreferenceTreeClick. */
	private static void click(Settings settings, int keyId) {
		PreferenceScreen screen = settings.getPreferenceScreen();
		Preference preference = screen.findPreference(settings.getString(keyId));
		ListAdapter adapter = screen.getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == preference) {
				screen.onItemClick(settings.getListView(), null, i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no entry " + settings.getString(keyId));
	}

	@Test
	public void saveModeChosenInListIsWhatFillReads() {
		Settings settings = open();
		click(settings, R.string.preferences_key_readOnly);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.Always), new AppPreferences(app).getReadOnly());
		assertEquals("Always flattened (read-only)",
				settings.getPreferenceScreen().findPreference(app.getString(R.string.preferences_key_readOnly)).getSummary());
	}

	@Test
	public void themeChangeToastsAndTheNextScreenTakesIt() {
		Settings settings = open();
		assertFalse(isLight(settings));
		click(settings, R.string.preferences_key_theme);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.ApplyingTheme), ShadowToast.getTextOfLatestToast());
		assertEquals("Light", settings.getPreferenceScreen().findPreference(app.getString(R.string.preferences_key_theme)).getSummary());
		assertTrue(isLight(open()));
	}

	private static boolean isLight(Activity activity) {
		TypedValue value = new TypedValue();
		activity.getTheme().resolveAttribute(android.R.attr.isLightTheme, value, true);
		return value.data != 0;
	}

	@Test
	public void jsSwitchTurnsOffTypedFieldChecks() {
		assertTrue(new PreferencesLoader(app).isJs());
		click(open(), R.string.preferences_key_js);
		assertFalse(new PreferencesLoader(app).isJs());
	}

	@Test
	public void signatureSizesShownOnlyWithCaptureAppAndUsedForCapture() {
		assertNull(open().getPreferenceScreen().findPreference(app.getString(R.string.preferences_key_Width)));

		FieldForms.installCaptureApp();
		Settings settings = open();
		EditTextPreference width = (EditTextPreference) settings.getPreferenceScreen()
				.findPreference(app.getString(R.string.preferences_key_Width));
		assertEquals("300", width.getSummary());
		click(settings, R.string.preferences_key_Width);
		width.getEditText().setText("640");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("640", width.getSummary());
		assertEquals("640", new AppPreferences(app).getWidth());
	}

	@Test
	public void pickedOutputFolderIsShownAndUsedForSaving() throws Exception {
		Settings settings = open();
		String before = App.getInstance().getAppFolder();
		assertEquals(before, settings.getPreferenceScreen().findPreference(app.getString(R.string.preferences_key_outputFolder)).getSummary());
		click(settings, R.string.preferences_key_outputFolder);
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(app.getString(R.string.action_pick_directory), pick.getAction());
		assertNull(pick.getData().getScheme());
		assertEquals(before, pick.getData().getPath());

		File folder = new File(app.getExternalFilesDir(null), "Forms");
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder)));
		assertEquals(folder.getPath(), App.getInstance().getAppFolder());
		assertEquals(folder.getPath(), settings.getPreferenceScreen().findPreference(app.getString(R.string.preferences_key_outputFolder)).getSummary());

		// Select's Output tab lists that folder
		folder.mkdirs();
		new File(folder, "saved.pdf").createNewFile();
		assertEquals("saved.pdf", SelectFiles.names(SelectFiles.list(SelectFiles.start(), OutputFilesFragment.class)));
	}

	@Test
	public void clearTempFilesAsksThenDeletesRememberedValuesAndDisablesTheEntry() {
		String name = app.getString(R.string.temp_file_prefix) + "1234";
		app.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString("name", "Ann").commit();
		File file = new File(app.getFilesDir().getParent(), "shared_prefs/" + name + ".xml");
		assertTrue(file.exists());

		Settings settings = open();
		Preference clear = settings.getPreferenceScreen().findPreference(app.getString(R.string.preferences_key_clear));
		assertTrue(clear.isEnabled());
		click(settings, R.string.preferences_key_clear);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.DeleteAllTempFilesCheck), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		FieldForms.waitFor(() -> !clear.isEnabled());
		assertFalse(file.exists());
		assertTrue(app.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void aboutOpensTheAboutScreen() {
		Settings settings = open();
		click(settings, R.string.preferences_key_about);
		assertEquals(AboutGoogle.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
