/*
 * Click handler that copies the device id from VersionUtils to the clipboard as plain text with an
 * empty label. It then confirms with a long toast showing the CopyText string.
 */
package biz.talronix.android.lib.about;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import biz.talronix.android.util.VersionUtils;

class CopyClickListener implements View.OnClickListener {
	final AboutActivity activity;

	CopyClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The clipboard service is looked up through the activity on every click rather than
		// cached.
		ClipboardManager clipboard = (ClipboardManager)
				activity.getSystemService(Context.CLIPBOARD_SERVICE);

		clipboard.setPrimaryClip(ClipData.newPlainText("", VersionUtils.getDeviceId(activity)));

		CharSequence text = activity.getText(StringIds.CopyText);

		Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
		toast.show();
	}
}
