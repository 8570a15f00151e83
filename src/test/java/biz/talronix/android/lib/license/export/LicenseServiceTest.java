/*
 * Binds LicenseClient to the app's own ExportLicenseKey service and checks that the answer follows
 * the stored licence id. Robolectric does not resolve bindService by itself. So askForLicence
 * builds the service, takes its binder from onBind and registers it for the intent. The client's
 * callback appends each answer to answers, and every call takes out the first one.
 */
package biz.talronix.android.lib.license.export;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import biz.talronix.android.lib.license.StringIds;
import biz.talronix.android.util.PreferenceUtils;
import biz.talronix.fasp.service.ExportLicenseKey;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Boolean> answers = new ArrayList<>();

	/** Binds a LicenseClient to the app's export service (as the manifest's action names it) and returns its answer. */
	private boolean askForLicence() {
		// The action name comes from resources and the package is the app's own, matching the
		// package the client binds to.
		Intent intent = new Intent(app.getString(StringIds.license_export_action_name)).setPackage(app.getPackageName());
		ExportLicenseKey service = Robolectric.buildService(ExportLicenseKey.class, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, ExportLicenseKey.class), service.onBind(intent));

		new LicenseClient(app, answers::add).bindLicenseService(app.getPackageName());
		// The connection and the answer are delivered on the main looper, so idling must come
		// before the answer is removed.
		shadowOf(Looper.getMainLooper()).idle();
		return answers.remove(0);
	}

	@Test
	public void boundClientGetsTheStoredLicenceId() {
		// With no stored licence id the answer is false. Once the preference holds an id, a fresh
		// bind answers true.
		assertEquals(false, askForLicence());

		PreferenceUtils.putString(app, StringIds.preferences_licenseID_key, "LIC-0001");
		assertEquals(true, askForLicence());
	}
}
