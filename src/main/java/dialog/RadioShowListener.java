/*
 * Sets the flatten dialog's initial OK state when it appears, since the button can only be reached
 * after display.
 */
package dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioGroup;

class RadioShowListener implements DialogInterface.OnShowListener {

	private final RadioGroup group;
	private final AlertDialog dialog;

	RadioShowListener(RadioGroup group, AlertDialog dialog) {
		this.group = group;
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface shownDialog) {
		// -1 means no option is checked yet, so OK starts disabled.
		if (group.getCheckedRadioButtonId() == -1) {
			FlattenDialog.disablePositiveButton(dialog);
		} else {
			FlattenDialog.enablePositiveButton(dialog);
		}
	}

}
