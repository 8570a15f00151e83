/*
 * Shows a setting's current choice as text and, when tapped, opens a dialog where the user either
 * picks one of the setting's choices from a list or types a value and confirms it. Every selection
 * goes through setSelection, which updates the label, writes the value into the IndexedSetting and
 * asks PageFocusTracker to refresh that setting's page. The dialog field holds the most recently
 * shown dialog, so the list and button handlers can dismiss it.
 */
package biz.talronix.fasp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.LayoutIds;
import app.ThemeIds;
import app.ViewIds;

import app.form.model.IndexedSetting;

import app.pdfpreview.PageFocusTracker;

import biz.talronix.android.util.StringUtils;

public class ComboBoxFormView extends BaseFormView implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Dialog dialog = null;

	private String[] items;

	/**
	 * Only the confirm button writes this field; a list pick leaves it unchanged, so the edit box
	 * is prefilled with the last typed and confirmed value.
	 */
	private String value = null;

	private IndexedSetting model;

	/**
	 * Index from getSelectedIndex; resetValue shows the item at this index, and -1 makes reset do
	 * nothing.
	 */
	private int selectedIndex = -1;

	public ComboBoxFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static ComboBoxFormView create(LayoutInflater inflater, IndexedSetting settings) {
		ComboBoxFormView formView = (ComboBoxFormView) inflater.inflate(LayoutIds.COMBO_BOX_FORM, null);
		formView.setTitle(settings.getKey(), settings.isRequired());
		// Goes through the overridden setOnClickListener, so taps on the click-target child, not
		// the whole row, open the dialog.
		formView.setOnClickListener(formView);
		formView.model = settings;
		formView.items = settings.getChoices();
		formView.selectedIndex = settings.getSelectedIndex();

		int selectedIndex = settings.findSelectedIndex();
		String value = settings.getValue();
		// The selection is applied when findSelectedIndex finds a match or when the value is
		// non-empty; an empty, unmatched value leaves the label as inflated and writes nothing to
		// the model.
		if (selectedIndex != -1) {
			formView.setSelection(value);
		} else {
			if (StringUtils.isNotEmpty(value)) {
				formView.setSelection(value);
			}
		}

		formView.setFocusableInTouchMode(true);
		formView.setupTouchListener();

		return formView;
	}

	private void showDialog(View view, Activity activity) {
		dialog = new AlertDialog.Builder(activity, ThemeIds.DIALOG).setView(view).create();
		dialog.show();
	}

	private void setEditTextValue(EditText editText) {
		if (StringUtils.isNotEmpty(value)) {
			editText.setText(value);
		}
	}

	private void setSelection(String value) {
		TextView selectionTextView = findViewById(ViewIds.SELECTION_TEXT);
		if (selectionTextView != null) {
			selectionTextView.setText(value);
		}
		// Writes the value back into the model and refreshes the setting's page, so
		// the preview shows it.
		model.setValue(value);
		int page = model.getPage();
		PageFocusTracker.getInstance().refreshPage(page);
	}

	private void setupConfirmButton(Button button, final EditText editText) {
		button.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				value = editText.getText().toString();
				setSelection(value);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	private void setupList(ListView listView, Activity activity) {
		ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, items);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void setupTouchListener() {
		View clickTarget = findViewById(ViewIds.CLICK_TARGET);
		if (clickTarget == null) {
			return;
		}

		clickTarget.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				// Returning false leaves the touch unconsumed, so the click that opens the dialog
				// still happens; focus just moves to this row first.
				requestFocus();
				return false;
			}
		});
	}

	@Override
	public void resetValue() {
		if (selectedIndex != -1) {
			setSelection(items[selectedIndex]);
		}
	}

	@Override
	public void restoreValue() {
		resetValue();
	}

	@Override
	public void onClick(View v) {
		final Activity context = (Activity) v.getContext();
		// The view's context must be an Activity for this cast to work, and no dialog is shown
		// while that activity is finishing.
		if (context.isFinishing()) {
			return;
		}
		View view = context.getLayoutInflater().inflate(LayoutIds.COMBO_DIALOG, null);

		EditText editText = (EditText) view.findViewById(ViewIds.EDIT_TEXT);
		Button confirmButton = (Button) view.findViewById(ViewIds.CONFIRM_BUTTON);
		ListView listView = (ListView) view.findViewById(ViewIds.LIST);

		// The dialog appears only when the layout supplies all three views; otherwise the click
		// does nothing.
		if (editText != null && confirmButton != null && listView != null) {
			setEditTextValue(editText);
			setupConfirmButton(confirmButton, editText);
			setupList(listView, context);

			showDialog(view, context);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String selection = (String) parent.getItemAtPosition(position);
		setSelection(selection);

		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Listeners go to the click-target child; if the layout lacks that child, the listener is
		// not attached anywhere.
		View view = findViewById(ViewIds.CLICK_TARGET);
		if (view != null) {
			view.setOnClickListener(l);
		}
	}
}
