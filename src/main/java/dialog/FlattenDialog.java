/*
 * Builds the "output document" dialog, which asks whether the filled form should become read-only,
 * and holds the static helpers its listeners call. createFlattenDialog inflates the layout and
 * wires OK to FlattenConfirmListener. It then attaches show, radio and checkbox listeners: these
 * keep OK disabled until an option is picked and show an undo hint when "remember" is ticked.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import biz.talronix.fasp.Fill;
import biz.talronix.fasp.R;
import app.pdfpreview.PdfSaver.FillMode;

class FlattenDialog {

	private static View createFlattenView(Activity activity) {
		return View.inflate(activity, R.layout.dialog_flatten_or_not, null);
	}

	private static RadioGroup findRadioGroup(View layout) {
		return (RadioGroup) layout.findViewById(R.id.radioGroupFlattenOrNot);
	}

	private static void setRadioListener(AlertDialog dialog, RadioGroup group) {
		group.setOnCheckedChangeListener(new RadioCheckedListener(dialog));
	}

	private static CheckBox findRememberCheckBox(View layout) {
		return (CheckBox) layout.findViewById(R.id.checkBoxRemember);
	}

	private static void setCheckBoxListener(Activity activity,
			AlertDialog dialog, CheckBox checkBox) {
		checkBox
				.setOnCheckedChangeListener(new UndoHintListener(dialog,
						activity));
	}

	/**
	 * True only when the read-only button is checked. No selection (-1) and the other option both
	 * count as not read-only.
	 */
	static boolean isReadOnlySelected(RadioGroup group) {
		return group.getCheckedRadioButtonId() == R.id.radioButtonReadOnly;
	}

	static void applyFullFlatten(Fill fill) {
		fill.createForm(FillMode.FULL);
	}

	static void refreshDocument(Fill fill) {
		fill.selectFormMode();
	}

	/**
	 * Stores the localized Always or Never string under the read-only preference key. commit
	 * writes synchronously before it returns.
	 */
	static void saveReadOnlyPreference(Activity activity, boolean newValue) {
		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = shared.edit();
		String value;
		if (newValue)
			value = activity.getString(R.string.Always);
		else
			value = activity.getString(R.string.Never);
		editor.putString(activity.getString(R.string.preferences_key_readOnly),
				value);
		editor.commit();
	}

	/**
	 * getButton returns null until the dialog has been shown, so these helpers need a dialog that
	 * is already on screen.
	 */
	static void disablePositiveButton(AlertDialog dialog) {
		Button positive = dialog.getButton(Dialog.BUTTON_POSITIVE);
		positive.setEnabled(false);
	}

	static void enablePositiveButton(AlertDialog dialog) {
		Button positive = dialog.getButton(Dialog.BUTTON_POSITIVE);
		positive.setEnabled(true);
	}

	private static void setShowListener(AlertDialog dialog, RadioGroup group) {
		dialog.setOnShowListener(new RadioShowListener(group, dialog));
	}

	public static Dialog createFlattenDialog(Activity activity) {

		View layout = createFlattenView(activity);

		RadioGroup radioGroup = findRadioGroup(layout);
		CheckBox rememberCheckBox = findRememberCheckBox(layout);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.OutputDocument)
				.setView(layout)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(
						android.R.string.ok,
						new FlattenConfirmListener(radioGroup, activity,
								rememberCheckBox));
		AlertDialog dialog = builder.create();

		// These listeners are attached after create() because they need the AlertDialog itself.
		// The show listener sets the initial OK state, because the buttons do not exist before
		// display.
		setShowListener(dialog, radioGroup);
		setRadioListener(dialog, radioGroup);
		setCheckBoxListener(activity, dialog, rememberCheckBox);

		return dialog;
	}

}
