/*
 * Keeps the flatten dialog's OK button enabled only while a radio option is selected.
 */
package dialog;

import android.app.AlertDialog;
import android.widget.RadioGroup;

class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

	private final AlertDialog dialog;

	RadioCheckedListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// RadioGroup reports -1 when its selection is cleared.
		if (checkedId == -1) {
			FlattenDialog.disablePositiveButton(dialog);
		} else {
			FlattenDialog.enablePositiveButton(dialog);
		}
	}

}
