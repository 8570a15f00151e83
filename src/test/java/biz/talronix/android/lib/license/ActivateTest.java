/*
 * Runs the licence Activate activity against a local LicenseServer on the port of the activation
 * URL resource. setUp swaps AsyncTask's executor for a PausedExecutorService, so the activation
 * request runs only when a test calls background.runAll. It also keeps the code dialog the
 * activity shows on start. activateWith types a code and presses OK, checks the progress dialog,
 * then runs the task and the main looper and reads the result dialog's message.
 */
package biz.talronix.android.lib.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.LicenseServer;

@RunWith(RobolectricTestRunner.class)
public class ActivateTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final PausedExecutorService background = new PausedExecutorService();
	private Activate activate;
	private Dialog codeDialog;

	@Before
	public void setUp() {
		// With the paused executor, AsyncTask work queues up instead of running, which lets
		// activateWith see the progress dialog before the result arrives.
		ShadowPausedAsyncTask.overrideExecutor(background);
		activate = Robolectric.buildActivity(Activate.class, new Intent(app, Activate.class)).setup().get();
		// Right after setup the latest dialog is the code-entry one. This reference stays on it
		// while later dialogs appear.
		codeDialog = ShadowDialog.getLatestDialog();
	}

	/** Enters the code in the activation-code dialog, presses its OK button and lets the activation run. */
	private String activateWith(String code) {
		((EditText) codeDialog.findViewById(ViewIds.EditTextActivationCode)).setText(code);
		codeDialog.findViewById(ViewIds.ButtonOK).performClick();
		// The progress dialog is checked here, while the request is still queued.
		assertEquals("Activate full version", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static int licencePort() {
		return Uri.parse(RuntimeEnvironment.getApplication().getString(StringIds.license_activation_url)).getPort();
	}

	@Test
	public void refusedCodeIsInvalid() throws Exception {
		LicenseServer server = new LicenseServer(licencePort());
		try {
			// OK with an empty field keeps the code dialog open. No request is sent, since the
			// first recorded request below is the activation with the typed code.
			codeDialog.findViewById(ViewIds.ButtonOK).performClick();
			assertTrue(codeDialog.isShowing());

			assertEquals("Invalid activation code.", activateWith("ABCD-1234"));
			assertTrue(server.requests.get(0).startsWith("/license/activate "));
			assertTrue(server.requests.get(0).contains("activationCode=ABCD-1234"));
		} finally {
			server.stop();
		}
		// A refused code leaves the application unlicensed, and confirming the message finishes
		// the activity once the posted click has run.
		assertFalse(((LicenseApplication) app).isLicensed());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activate.isFinishing());
	}

	@Test
	public void stoppedServerGivesConnectionError() {
		// No server listens on the port in this test, so the request fails and the connection
		// error is shown.
		assertEquals("Error connecting to the server.", activateWith("ABCD-1234"));
	}

	@Test
	public void cancelFinishes() {
		codeDialog.findViewById(ViewIds.ButtonCancel).performClick();
		assertTrue(activate.isFinishing());
	}
}
