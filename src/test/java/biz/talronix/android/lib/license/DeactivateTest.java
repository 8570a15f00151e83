/*
 * Runs the Deactivate activity against a local LicenseServer on the port of the deactivate URL.
 * Unlike in ActivateTest, the request runs on its own thread, so resultMessage polls with
 * FieldForms.waitFor until the dialog's message moves past the progress text. The device id
 * (Settings.Secure.ANDROID_ID) and the licence id (a preference) are set beforehand, because both
 * are sent in the request.
 */
package biz.talronix.android.lib.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import biz.talronix.android.util.PreferenceUtils;
import biz.talronix.fasp.FieldForms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.LicenseServer;

@RunWith(RobolectricTestRunner.class)
public class DeactivateTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Deactivate open() {
		return Robolectric.buildActivity(Deactivate.class, new Intent(app, Deactivate.class)).setup().get();
	}

	/** Waits (the request runs on its own thread) until the dialog shows a message other than the progress one. */
	private static String resultMessage() {
		// Both checks are needed: there may be no dialog yet, and until the answer arrives the
		// dialog holds the progress text.
		FieldForms.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& !message(ShadowDialog.getLatestDialog()).equals("Deactivating the licence…"));
		return message(ShadowDialog.getLatestDialog());
	}

	private static String message(Dialog dialog) {
		// android.R.id.message is the framework's message view, read from both the progress dialog
		// and the result dialog.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void refusedDeactivationFails() throws Exception {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		PreferenceUtils.putString(app, StringIds.preferences_licenseID_key, "LIC-0001");
		LicenseServer server = new LicenseServer(Uri.parse(app.getString(LicenseStrings.deactivateUrl)).getPort());
		try {
			Deactivate deactivate = open();
			FieldForms.withText(deactivate, "OK").performClick();

			assertEquals("The licence could not be deactivated.", resultMessage());
			String request = server.requests.get(0);
			assertTrue(request.startsWith("/license/deactivate "));
			assertTrue(request.contains("deefmdLW=y1p4n9m7") && request.contains("licenseKey=LIC-0001"));
			// A refused deactivation leaves the stored licence key untouched.
			assertEquals("LIC-0001", LicenseApplication.getLicenseKey(app));

			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The button's click is posted, so the looper must be idled before the activity
			// finishes.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(deactivate.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void cancelFinishes() {
		Deactivate deactivate = open();
		FieldForms.withText(deactivate, "Cancel").performClick();
		assertTrue(deactivate.isFinishing());
	}
}
