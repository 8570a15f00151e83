/*
 * Shows a long toast with the undo instructions when the remember box is ticked while the flatten
 * dialog is showing. Unticking, or a change made while the dialog is not showing, shows nothing.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.Toast;

import biz.talronix.fasp.R;

class UndoHintListener implements CompoundButton.OnCheckedChangeListener {

	private final Activity activity;
	private final AlertDialog dialog;

	UndoHintListener(AlertDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked && dialog.isShowing()) {
			Toast.makeText(activity, R.string.UndoInstruction, Toast.LENGTH_LONG).show();
		}
	}

}
