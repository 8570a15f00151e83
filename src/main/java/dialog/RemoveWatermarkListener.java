/*
 * Button handler that runs the Fill activity's save-and-share action with a null argument. The
 * activity must be a Fill, or the cast fails.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;

import biz.talronix.fasp.Fill;

class RemoveWatermarkListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	RemoveWatermarkListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((Fill) activity).onButtonClickedSaveAndShare(null);
	}

}
