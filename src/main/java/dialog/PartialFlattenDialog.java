/*
 * Builds the warning dialog shown before a partial flatten, with a "do not show again" checkbox.
 * OK goes to ConfirmClickListener with the activity and the checkbox. Ticking the box while the
 * dialog is up shows an undo hint. The static helpers let the confirm path apply the partial fill
 * mode and turn the warning off.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import biz.talronix.fasp.Fill;
import biz.talronix.fasp.R;
import app.pdfpreview.PdfSaver.FillMode;

class PartialFlattenDialog {

	private static View createPartialFlattenView(Activity activity) {

		return View.inflate(activity, R.layout.dialog_partial_flatten, null);
	}

	private static CheckBox findDoNotShowCheckBox(View layout) {
		return (CheckBox) layout.findViewById(R.id.checkBoxDoNotShow);
	}

	private static void setCheckBoxListener(Activity activity,
			AlertDialog dialog, CheckBox checkBox) {
		checkBox.setOnCheckedChangeListener(new PartialUndoHintListener(dialog,
				activity));
	}

	/**
	 * Writes false under the show-warning key so the warning can be skipped later. Nothing in this
	 * class sets it back to true.
	 */
	static void saveDoNotShowPreference(Activity activity) {
		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean(
				activity.getString(R.string.preferences_key_show_warning),
				false);
		editor.commit();
	}

	/**
	 * Asks the Fill activity to create the form in PARTIAL mode, as opposed to the FULL mode used
	 * by the read-only option.
	 */
	static void applyPartialFlatten(Fill fill) {
		fill.createForm(FillMode.PARTIAL);
	}
	
	public static Dialog createPartialFlattenDialog(Activity activity) {

		View layout = createPartialFlattenView(activity);

		CheckBox doNotShowCheckBox = findDoNotShowCheckBox(layout);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(android.R.string.dialog_alert_title)
				.setView(layout)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok,
						new ConfirmClickListener(activity, doNotShowCheckBox));

		AlertDialog dialog = builder.create();

		setCheckBoxListener(activity, dialog, doNotShowCheckBox);

		return dialog;
	}

}
