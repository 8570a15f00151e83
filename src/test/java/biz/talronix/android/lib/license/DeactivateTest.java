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
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import biz.talronix.android.util.PreferenceUtils;

import java.util.ArrayList;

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

	/** The layout's button with this text (its android:onClick is the screen's handler). */
	private static View button(Deactivate deactivate, String text) {
		ArrayList<View> found = new ArrayList<>();
		deactivate.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	/** Waits (the request runs on its own thread) until the dialog shows a message other than the progress one. */
	private static String resultMessage() throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null) {
				String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
				if (!message.equals("Deactivating the licence…")) {
					return message;
				}
			}
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void refusedDeactivationFails() throws Exception {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		PreferenceUtils.putString(app, StringIds.preferences_licenseID_key, "LIC-0001");
		LicenseServer server = new LicenseServer(Uri.parse(app.getString(LicenseStrings.deactivateUrl)).getPort());
		try {
			Deactivate deactivate = open();
			button(deactivate, "OK").performClick();

			assertEquals("The licence could not be deactivated.", resultMessage());
			String request = server.requests.get(0);
			assertTrue(request.startsWith("/license/deactivate "));
			assertTrue(request.contains("deviceID=a1b2c3d4") && request.contains("licenseKey=LIC-0001"));
			assertEquals("LIC-0001", LicenseApplication.getLicenseKey(app));

			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(deactivate.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void cancelFinishes() {
		Deactivate deactivate = open();
		button(deactivate, "Cancel").performClick();
		assertTrue(deactivate.isFinishing());
	}
}
