/*
 * Starts chooser intents to view or send a file, and forwards dialog requests to DialogUtils.
 */
package biz.talronix.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import biz.talronix.fasp.R;

import java.io.File;

public final class IntentUtils
{
	public static void showDialog(final Activity activity, final int id)
	{
		DialogUtils.showDialog(activity, id);
	}

	/**
	 * Lets the user pick a viewer for the file; the file is handed on through the app's
	 * FileProvider.
	 */
	public static void openFile(final Activity activity, final String path, final int mimeTypeId,
			final String chooserTitle)
	{
		// The authority comes from the app_fileprovider string. It must match a provider declared
		// in the manifest whose paths cover the file, or getUriForFile throws
		// IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(activity,
				activity.getString(R.string.app_fileprovider), new File(path));

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// mimeTypeId is a string resource id and is resolved here, unlike the literal type that
		// shareFile takes.
		intent.setDataAndType(uri, activity.getString(mimeTypeId));
		// Lets the picked app read the content URI without its own storage permission.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		activity.startActivity(Intent.createChooser(intent, chooserTitle));
	}

	public static void shareFile(final Activity activity, final Uri uri, final String mimeType,
			final String chooserTitle)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(mimeType);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		activity.startActivity(Intent.createChooser(intent, chooserTitle));
	}
}
