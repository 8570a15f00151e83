/*
 * Handles the OK button of the flatten dialog. It reads the chosen radio option, then either fully
 * flattens the form or only re-selects form mode on the Fill activity. When "remember" is ticked,
 * it also stores that choice as a preference.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import biz.talronix.fasp.Fill;

class FlattenConfirmListener implements DialogInterface.OnClickListener {

	private final RadioGroup group;
	private final Activity activity;
	private final CheckBox checkBox;

	FlattenConfirmListener(RadioGroup group, Activity activity, CheckBox checkBox) {
		this.group = group;
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		boolean readOnly = FlattenDialog.isReadOnlySelected(group);
		if (readOnly) {
			// The activity must be a Fill, or this cast throws ClassCastException.
			FlattenDialog.applyFullFlatten((Fill) activity);
		} else {
			FlattenDialog.refreshDocument((Fill) activity);
		}

		if (checkBox.isChecked()) {
			FlattenDialog.saveReadOnlyPreference(activity, readOnly);
		}

	}

}
