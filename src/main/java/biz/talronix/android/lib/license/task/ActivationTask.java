/*
 * Activates the full version off the main thread. doInBackground posts the code and this device's
 * ANDROID_ID through WebClient.post, publishes two progress steps, parses the reply and stores the
 * licence id in the default shared preferences. onProgressUpdate and onPostExecute forward the
 * progress and the result code to the listener on the main thread.
 */
package biz.talronix.android.lib.license.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import biz.talronix.android.lib.license.StringIds;
import biz.talronix.android.util.PreferenceUtils;
import biz.talronix.android.util.StringUtils;
import biz.talronix.android.util.VersionUtils;

import common.android.lib.util.WebClient;

/**
 * Posts the activation code and device id to the licence server. A reply "OK" followed by the
 * licence id on the next line activates, and the id is stored; "INVALID" means a wrong code.
 */
public class ActivationTask
	extends AsyncTask<Object, Integer, Integer>
{
	private final ActivationListener listener;

	public ActivationTask(final ActivationListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(final Object... params)
	{
		Context context = (Context) params[0];

		ContentValues values = new ContentValues();
		// params[0] must be a Context and params[1] the activation code as a String.
		values.put("activationCode", (String) params[1]);
		values.put("deviceID", VersionUtils.getDeviceId(context));

		// This progress id reaches the listener before the network call; the second one arrives
		// only after a reply.
		publishProgress(StringIds.ConnectingToServer);

		String reply = WebClient.post(context.getString(StringIds.license_activation_url), values);

		if (reply == null)
		{
			return 1;
		}

		publishProgress(StringIds.ActivatingFullVersion);

		// Trimming first drops a trailing newline, and the split accepts both \n and \r\n, so
		// "OK\r\nL-17\n" becomes ["OK", "L-17"].
		String[] lines = reply.trim().split("\r?\n");

		// INVALID is tested first, so it gives 3 even without a second line.
		if (lines[0].trim().equals("INVALID"))
		{
			return 3;
		}

		// Short-circuit order keeps lines[1] from being read when there is only one line. A lone
		// "OK" or an empty reply gives 2.
		if (!lines[0].trim().equals("OK") || lines.length < 2 || !StringUtils.isNotEmpty(lines[1].trim()))
		{
			return 2;
		}

		// The write is synchronous on the worker thread and happens before 0 is returned, so the
		// id is stored before the listener hears of success.
		PreferenceUtils.putString(context, StringIds.preferences_licenseID_key, lines[1].trim());

		return 0;
	}

	@Override
	protected void onProgressUpdate(final Integer... values)
	{
		listener.onProgressChanged(values[0]);
	}

	@Override
	protected void onPostExecute(final Integer result)
	{
		listener.onActivationResult(result);
	}
}
