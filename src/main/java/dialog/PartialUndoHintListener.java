/*
 * Shows a long toast with the undo instructions when the do-not-show box is ticked while its
 * dialog is on screen. Unticking, or a change made while the dialog is not showing, shows nothing.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.Toast;

import biz.talronix.fasp.R;

class PartialUndoHintListener implements CompoundButton.OnCheckedChangeListener {

	private final AlertDialog dialog;
	private final Activity activity;

	PartialUndoHintListener(AlertDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked && dialog.isShowing()) {
			Toast.makeText(activity, R.string.UndoInstruction,
					Toast.LENGTH_LONG).show();
		}
	}

}
