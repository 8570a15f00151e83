/*
 * Closes the stored activity whenever the dialog it is attached to is dismissed, by any route.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {

	private Activity activity;

	public FinishOnDismissListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}

}
