/*
 * Button handler that starts a ClearTempFilesTask for the stored activity, whichever button was
 * pressed.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;

import biz.talronix.fasp.task.ClearTempFilesTask;

class DeleteTempFilesListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	DeleteTempFilesListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new ClearTempFilesTask(activity).execute();
	}

}
