/*
 * Button handler that opens the URL in the app_libraryURL string resource with an ACTION_VIEW
 * intent, so the system picks an app to view it.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import biz.talronix.fasp.R;

class LibraryLinkListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	LibraryLinkListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse(activity.getString(R.string.app_libraryURL));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

}
