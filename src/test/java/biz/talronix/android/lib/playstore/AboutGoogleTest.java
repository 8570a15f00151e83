/*
 * Exercises the Play-flavour About screen. Each test builds AboutGoogle through a controller and
 * clicks its buttons, reading from its shadow the intents the activity started. Some tests change
 * preferences or the licence state and call pause and resume, so that the screen refreshes its
 * buttons. The tests cover the version text and copying the device id, the three documents opened
 * in view-only mode, the store links and purchase button, and the activate and deactivate buttons
 * following the licence.
 */
package biz.talronix.android.lib.playstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import biz.talronix.android.lib.agreement.AgreementViewIds;
import biz.talronix.android.lib.agreement.EULA;
import biz.talronix.android.lib.agreement.PrivacyPolicy;
import biz.talronix.android.lib.changelog.Changelog;
import biz.talronix.android.lib.license.Activate;
import biz.talronix.android.lib.license.Deactivate;
import biz.talronix.android.lib.license.LicenseApplication;
import biz.talronix.android.lib.license.StringIds;
import biz.talronix.android.util.PreferenceUtils;
import biz.talronix.fasp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutGoogleTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ActivityController<AboutGoogle> open() {
		return Robolectric.buildActivity(AboutGoogle.class, new Intent(app, AboutGoogle.class)).setup();
	}

	@Test
	public void showsVersionAndCopiesDeviceInfo() {
		// The screen shows Settings.Secure.ANDROID_ID, so it is set before the activity is built.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		AboutGoogle about = open().get();

		assertEquals("PDF Forms v1.0", ((TextView) about.findViewById(R.id.textViewApplication)).getText().toString());
		assertEquals("a1b2c3d4", ((TextView) about.findViewById(R.id.textViewDeviceID)).getText().toString());

		about.findViewById(R.id.buttonCopy).performClick();
		// The copy button puts the id in the first item of the clipboard's primary clip and
		// confirms with a toast.
		assertEquals("a1b2c3d4", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied to the clipboard.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void documentsOpenInViewMode() {
		AboutGoogle about = open().get();
		// The three arrays run in parallel: button i starts screen i with boolean extra
		// viewOnly[i] set to true. The changelog screen reads its key from its own package.
		int[] buttons = { R.id.buttonEULA, R.id.buttonPrivacyPolicy, R.id.buttonChangelog };
		Class<?>[] screens = { EULA.class, PrivacyPolicy.class, Changelog.class };
		String[] viewOnly = { "biz.talronix.android.lib.agreement.ViewOnly", "biz.talronix.android.lib.agreement.ViewOnly",
				"biz.talronix.android.lib.changelog.ViewOnly" };
		Intent eula = null;

		for (int i = 0; i < buttons.length; i++) {
			View button = about.findViewById(buttons[i]);
			assertEquals(View.VISIBLE, button.getVisibility());
			button.performClick();
			Intent started = shadowOf(about).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertTrue(started.getBooleanExtra(viewOnly[i], false));
			// Keeps only the first started intent, the EULA one, so it can be built as an activity
			// below.
			eula = eula == null ? started : eula;
		}

		EULA screen = Robolectric.buildActivity(EULA.class, eula).setup().get();
		// Built from that intent, the agreement shows only OK and hides accept and decline.
		assertEquals(View.VISIBLE, screen.findViewById(AgreementViewIds.buttonOK).getVisibility());
		assertEquals(View.GONE, screen.findViewById(AgreementViewIds.buttonAccept).getVisibility());
		assertEquals(View.GONE, screen.findViewById(AgreementViewIds.buttonDecline).getVisibility());
	}

	@Test
	public void storeButtonsOpenStorePagesAndAStoredPurchaseHidesPurchase() {
		ActivityController<AboutGoogle> controller = open();
		AboutGoogle about = controller.get();
		View purchase = about.findViewById(R.id.buttonPurchase);

		// While no purchase token is stored, restore is hidden and purchase is shown.
		assertEquals(View.GONE, about.findViewById(R.id.buttonRestore).getVisibility());
		assertEquals(View.VISIBLE, purchase.getVisibility());
		about.findViewById(R.id.buttonReview).performClick();
		assertEquals(app.getString(R.string.review_link), shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.buttonMoreApps).performClick();
		assertEquals(app.getString(R.string.more_apps_link), shadowOf(about).getNextStartedActivity().getDataString());

		// commit writes at once, so the token is in place when pause and resume make the screen
		// read it again. The same purchase view is then hidden.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("purchaseToken", "token-1").commit();
		controller.pause().resume();
		assertEquals(View.GONE, purchase.getVisibility());
	}

	@Test
	public void licenceButtonFollowsLicenceStateAndCloseFinishes() {
		ActivityController<AboutGoogle> controller = open();
		AboutGoogle about = controller.get();
		View activate = about.findViewById(R.id.buttonActivate);
		View deactivate = about.findViewById(R.id.buttonDeactivate);

		// Unlicensed state: activate is shown and deactivate is hidden.
		assertEquals(View.VISIBLE, activate.getVisibility());
		assertEquals(View.GONE, deactivate.getVisibility());
		activate.performClick();
		assertEquals(Activate.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

		// as a successful activation leaves it: the licence id stored and the session licensed
		PreferenceUtils.putString(app, StringIds.preferences_licenseID_key, "LIC-0001");
		((LicenseApplication) app).setLicensed(true);
		// On resume the buttons are read again from the licence state, and the stored id is what
		// textViewLicense then shows.
		controller.pause().resume();

		assertEquals(View.GONE, activate.getVisibility());
		assertEquals(View.VISIBLE, deactivate.getVisibility());
		assertEquals("LIC-0001", ((TextView) about.findViewById(R.id.textViewLicense)).getText().toString());
		deactivate.performClick();
		assertEquals(Deactivate.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

		// OK closes the About screen.
		about.findViewById(R.id.buttonOK).performClick();
		assertTrue(about.isFinishing());
	}
}
