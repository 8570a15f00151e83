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
		// The isShowing check keeps changes made while the dialog is not visible from showing the
		// hint.
		if (isChecked && dialog.isShowing()) {
			int messageId = R.string.UndoInstruction;
			int duration = Toast.LENGTH_LONG;
			Toast.makeText(activity, messageId, duration).show();
		}
	}

}
