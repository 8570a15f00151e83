/*
 * Checks the start-up validation of a stored licence. onCreate first trusts the stored id and
 * reports licensed. The validation request then runs on a paused AsyncTask executor against a
 * local LicenseServer, and once its result reaches the main looper the refusal turns the licence
 * off.
 */
package biz.talronix.android.lib.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import biz.talronix.android.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.LicenseServer;

@RunWith(RobolectricTestRunner.class)
public class LicenseApplicationTest {

	@Test
	public void storedLicenceRefusedByServerStaysUnlicensed() throws Exception {
		LicenseApplication app = (LicenseApplication) RuntimeEnvironment.getApplication();
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		PreferenceUtils.putString(app, StringIds.preferences_licenseID_key, "LIC-0001");
		LicenseServer server = new LicenseServer(Uri.parse(app.getString(StringIds.license_validation_url)).getPort());
		try {
			// the next start of the app, now with a stored licence id
			app.onCreate();
			// Until the queued task has run, isLicensed reflects only the stored id.
			assertTrue(app.isLicensed());

			// Running the queued request and then idling the main looper delivers the server's
			// refusal to the application.
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(server.requests.get(0).startsWith("/license/validate "));
			assertTrue(server.requests.get(0).contains("licenseKey=LIC-0001"));
			assertFalse(app.isLicensed());
		} finally {
			server.stop();
		}
	}
}
