/*
 * Checks the licence in the background. doInBackground posts the stored id with the device's
 * ANDROID_ID through WebClient.post. onPostExecute, on the main thread, calls setLicensed(false)
 * on the application when the reply was refused.
 */
package biz.talronix.android.lib.license.task;

import android.content.ContentValues;
import android.os.AsyncTask;

import biz.talronix.android.lib.license.LicenseApplication;
import biz.talronix.android.lib.license.StringIds;
import biz.talronix.android.util.VersionUtils;

import common.android.lib.util.WebClient;

/**
 * Checks the stored licence id with the licence server. Only a reply is acted on: one that does
 * not start with "OK" revokes the licence for this session; no reply keeps it.
 */
public class ValidationTask
	extends AsyncTask<Object, Void, Boolean>
{
	private LicenseApplication application;

	@Override
	protected Boolean doInBackground(final Object... params)
	{
		// params[0] must be the LicenseApplication and params[1] the licence id as a String. The
		// field carries the application over to onPostExecute.
		application = (LicenseApplication) params[0];

		ContentValues values = new ContentValues();
		values.put("licenseKey", (String) params[1]);
		values.put("deviceID", VersionUtils.getDeviceId(application));

		String reply = WebClient.post(application.getString(StringIds.license_validation_url), values);

		// A null reply, meaning no connection or an HTTP error, counts as valid; only an answered
		// reply without the "OK" prefix returns false.
		return reply == null || reply.startsWith("OK");
	}

	@Override
	protected void onPostExecute(final Boolean valid)
	{
		if (!valid)
		{
			application.setLicensed(false);
		}
	}
}
