/*
 * Builds a check box row from a BooleanChoiceSetting and lets the form reset it to unchecked or
 * restore it to the setting's starting state.
 */
package biz.talronix.fasp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;

import app.LayoutIds;
import app.ViewIds;

import app.form.model.BooleanChoiceSetting;

import biz.talronix.fasp.listener.CheckBoxChangeListener;

/**
 * Check box row for a boolean setting. Required settings show red text, and read-only settings
 * cannot be toggled.
 */
public class CheckBoxFormView extends BaseFormView {

	/**
	 * The setting's startsChecked value, kept so restoreValue can return to it after edits or a
	 * reset.
	 */
	private boolean defaultChecked = false;

	public CheckBoxFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static CheckBoxFormView create(LayoutInflater inflater, BooleanChoiceSetting settings) {
		CheckBoxFormView view = (CheckBoxFormView) inflater.inflate(LayoutIds.CHECK_BOX_FORM, null);

		CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.CHECK_BOX);
		if (settings.isRequired()) {
			checkBox.setTextColor(Color.RED);
		}
		checkBox.setText(settings.getKey());
		// The starting state is kept apart from the current one, so a row can open in the
		// isChecked state yet restore to startsChecked.
		view.defaultChecked = settings.startsChecked();
		checkBox.setChecked(settings.isChecked());
		checkBox.setEnabled(settings.isReadOnly() == false);
		// Attached after setChecked, so setting the initial state does not trigger the listener.
		checkBox.setOnCheckedChangeListener(new CheckBoxChangeListener(settings, view));

		view.setFocusableInTouchMode(true);

		return view;
	}

	@Override
	public void resetValue() {
		CheckBox checkBox = findViewById(ViewIds.CHECK_BOX);
		// If the box was checked, unchecking it here triggers the CheckBoxChangeListener attached
		// in create.
		checkBox.setChecked(false);
	}

	@Override
	public void restoreValue() {
		CheckBox checkBox = findViewById(ViewIds.CHECK_BOX);
		checkBox.setChecked(defaultChecked);
	}
}
