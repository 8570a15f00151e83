/*
 * Checks in the background whether a newer build of the service's own package is offered, and
 * reports the result to CheckUpdateService on the UI thread. checkForUpdate sends an HTTP GET to
 * the URL, splits the body into lines and parses comma-separated entries into UpdateInfo objects.
 * It then picks the first entry that applies. onPostExecute passes that entry, or null, to the
 * service.
 */
package biz.talronix.android.lib.aaau.tasks;

import android.os.AsyncTask;

import biz.talronix.android.lib.aaau.data.UpdateInfo;
import biz.talronix.android.lib.aaau.services.CheckUpdateService;
import biz.talronix.android.util.StringUtils;
import biz.talronix.android.util.VersionUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateCheckTask extends AsyncTask<String, Void, UpdateInfo> {
	private CheckUpdateService service;

	public UpdateCheckTask(CheckUpdateService service) {
		super();
		this.service = service;
	}

	@Override
	protected UpdateInfo doInBackground(String... params) {
		return checkForUpdate(params);
	}

	@Override
	protected void onPostExecute(UpdateInfo updateInfo) {
		onUpdateChecked(updateInfo);
	}

	protected UpdateInfo checkForUpdate(String ... params) {
		UpdateInfo remoteInfo = null;

		// Only the first parameter is read; a null URL returns null without sending a request.
		String url = params[0];
		if (url != null) {
			HttpResponse response = fetchResponse(url);
			if (response != null) {
				UpdateInfo[] updates = parseResponse(response);

				remoteInfo = findNewerUpdate(updates);
			}
		}

		return remoteInfo;
	}

	/**
	 * Returns null when execute throws, so checkForUpdate skips parsing and reports null.
	 */
	private HttpResponse fetchResponse(String url) {
		HttpResponse response = null;

		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);

		try {
			response = client.execute(httpGet);
		} catch (Exception e) {
			// Ignore
		}

		return response;
	}

	private UpdateInfo[] parseResponse(HttpResponse response) {
		UpdateInfo[] result = new UpdateInfo[0];

		HttpEntity entity = response.getEntity();
		if (entity != null) {
			try {
				InputStream inputStream = entity.getContent();

				String content = StringUtils.readAll(inputStream);
				// Splitting on an optional carriage return accepts both LF and CRLF line endings.
				String[] lines = content.split("\r?\n");

				result = parseEntries(lines);

				inputStream.close();
			} catch (Exception e) {
				// Ignore
			}
		}

		return result;
	}

	private UpdateInfo[] parseEntries(String[] lines) {
		ArrayList<UpdateInfo> list = new ArrayList<UpdateInfo>();

		for (String line : lines) {
			String[] fields = line.split(",");
			// Lines with fewer than four fields are dropped. Exactly five fields sets the extra
			// value. Six or more keep only the first four. Because split drops trailing empty
			// strings, "a,b,c,d," yields four fields.
			if (fields.length >= 4) {
				UpdateInfo updateInfo = new UpdateInfo(fields[0], fields[1], fields[2], fields[3]);
				if (fields.length == 5) {
					updateInfo.setExtra(fields[4]);
				}
				list.add(updateInfo);
			}
		}

		return list.toArray(new UpdateInfo[0]);
	}

	private UpdateInfo findNewerUpdate(UpdateInfo[] updates) {
		UpdateInfo result = null;

		// Takes the first match in file order, not the highest version. A match names this
		// package, has a larger version code than the installed one, and has a minimum SDK no
		// higher than the device's. Example: installed 5 on SDK 21, entries (7, min 23) then (6,
		// min 16) select the second.
		for (int i = 0; i < updates.length; i++) {
			if (updates[i] != null) {
				if (updates[i].getPackageName().equals(getServicePackageName())) {
					if (updates[i].getVersionCode() > getInstalledVersionCode()) {
						if (updates[i].getMinSdkVersion() <= getDeviceSdkVersion()) {
							result = updates[i];
							break;
						}
					}
				}
			}
		}

		return result;
	}

	private String getServicePackageName() {
		return service.getPackageName();
	}

	private int getInstalledVersionCode() {
		return VersionUtils.getVersionCode(service);
	}

	private int getDeviceSdkVersion() {
		return VersionUtils.getSdkVersion(service);
	}

	protected void onUpdateChecked(UpdateInfo updateInfo) {
		this.service.onUpdateChecked(updateInfo);
	}
}
