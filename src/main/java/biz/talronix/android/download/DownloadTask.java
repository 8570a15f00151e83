/*
 * Copies the content of a URL into an app-private file on a background thread, then reports the
 * outcome on the UI thread. AsyncTask runs doInBackground, which delegates to download. The
 * Boolean result is handed to onPostExecute, which passes it to the listener through
 * notifyListener.
 */
package biz.talronix.android.download;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class DownloadTask extends AsyncTask<Object, Void, Boolean> {
	private DownloadListener listener;

	public DownloadTask(DownloadListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Object ... params) {
		return download(params);
	}

	@Override
	protected void onPostExecute(Boolean isDownloaded) {
		notifyListener(isDownloaded);
	}

	protected Boolean download(Object ... params) {
		boolean result = false;

		// Callers must pass exactly this order: URL string, file name, ContextWrapper. Missing or
		// wrongly typed parameters throw here, outside the try, so no result is reported.
		String url = (String) params[0];
		String fileName = (String) params[1];

		ContextWrapper context = (ContextWrapper) params[2];

		try {
			URL downloader = new URL(url);
			InputStream input = (InputStream) downloader.getContent();

			FileOutputStream output = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			byte data[] = new byte[2048];

			int length;
			while ((length = input.read(data)) != -1) {
				output.write(data, 0, length);
			}

			input.close();
			output.close();

			// Reached only after the whole stream is copied and both streams are closed; any
			// exception before this leaves the result false.
			result = true;

		} catch (Exception e) {
			// Nop
		}

		return new Boolean(result);
	}

	protected void notifyListener(Boolean isDownloaded) {
		listener.onDownloadFinished(isDownloaded);
	}
}
