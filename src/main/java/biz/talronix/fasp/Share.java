/*
 * Shows the PDF and the optional CSV export, and wires the buttons that view, share, rename,
 * delete, upload or move on to Select. The two paths come from the launching intent's extras or
 * from saved state. They pick the layout, with an export section only when a CSV path exists, and
 * they are the shared state the button listeners read and change. The listeners find their target
 * file through isExportSelected and write back through setOutputFileName, setExportFileName and
 * the package-private path fields.
 */
package biz.talronix.fasp;

import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import biz.talronix.android.util.FileUtils;
import biz.talronix.android.util.StringUtils;
import biz.talronix.fasp.base.BaseActivity;
import biz.talronix.fasp.form.FormFieldStore;
import biz.talronix.fasp.util.AppPreferences;

import app.App;

import java.io.File;

public class Share extends BaseActivity {

	// ===========================================================
	// Package-Private Fields
	// ===========================================================

	String pdfPath;

	/**
	 * The button listeners read, clear or replace pdfPath and csvPath. Null or empty means no such
	 * file. Both are saved in onSaveInstanceState.
	 */
	String csvPath;
	
	// ===========================================================
	// Private Functions
	// ===========================================================

	private void setEditTextValue(final int resourceId, final String text) {
		// A null text is ignored, while an empty string clears the field, which is how a delete
		// empties it. The cursor is placed after the last character.
		if (text != null) {
			EditText editText = (EditText) findViewById(resourceId);
			editText.setText(text);
			Selection.setSelection(editText.getText(), text.length());
		}
	}
	
	
	// ===========================================================
	// Package-Private Functions
	// ===========================================================

	void setOutputFileName(final String filename) {
		setEditTextValue(R.id.EditTextOutputFileName, filename);
	}

	final void setExportFileName(final String filename) {
		setEditTextValue(R.id.EditTextExportFileName, filename);
	}

	final boolean isExportSelected() {
		RadioButton radioButton = (RadioButton) findViewById(R.id.RadioButtonExport);
		// This is false when the layout has no export radio button, so every listener then acts on
		// the PDF.
		return radioButton != null && radioButton.isChecked();
	}

	void showRenameDialog(final File file) {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_rename, null);
		
		EditText editText = (EditText) view.findViewById(R.id.EditTextFileName);
		// FileUtils splits the base name from the extension and they go into separate views, so
		// only the base name can be edited.
		final String oldName = FileUtils.getNameWithoutExtension(file.getName());
		editText.setText(oldName);

		TextView textView = (TextView) view.findViewById(R.id.TextViewExtension);
		final String extension = FileUtils.getExtension(file.getName());
		textView.setText(extension);
		
		// The check comes after inflating and before the listener and dialog are made, so an
		// activity that is closing gets no dialog.
		if (isFinishing()) {
			return;
		}
		
		OnClickListener listener = new RenameDialogListener(this, editText,
															oldName, extension,
															file);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(R.string.Rename)
			.setView(view)
			.setPositiveButton(R.string.OK, listener)
			.setNegativeButton(R.string.Cancel, null);
		
		// Cancel has a null listener, so it only dismisses the dialog.
		builder.show();
	}
	
	// ===========================================================
	// Private Functions - UI Related
	// ===========================================================
	
	private void initViewButton() {
		Button button = (Button) findViewById(R.id.ButtonView);
		button.setOnClickListener(new ShareViewClickListener(this));
	}
	
	private void initShareButton() {
		Button button = (Button) findViewById(R.id.ButtonShare);
		button.setOnClickListener(new ShareClickListener(this));
	}

	private void initRenameButton() {
		Button button = (Button) findViewById(R.id.ButtonRename);
		button.setOnClickListener(new RenameClickListener(this));
	}

	private void initDeleteButton() {
		Button button = (Button) findViewById(R.id.ButtonDelete);
		button.setOnClickListener(new DeleteClickListener(this));
	}
	
	private void initBoxButton() {
		Button button = (Button) findViewById(R.id.ButtonBox);
		button.setOnClickListener(new BoxClickListener(this));
	}

	private void initNextButton() {
		Button button = (Button) findViewById(R.id.ButtonNext);
		button.setOnClickListener(new OpenSelectClickListener(this));
	}

	/**
	 * Every button id must exist in both layouts, since the findViewById results are used without
	 * null checks.
	 */
	private void initButtons() {
		initViewButton();
		initShareButton();
		initRenameButton();
		initDeleteButton();
		initBoxButton();
		initNextButton();
	}
	
	private void updateBoxButton() {
		Button button = (Button) findViewById(R.id.ButtonBox);

		// The upload button shows only when a cloud store is present, so BoxClickListener can be
		// reached only then.
		if (App.getInstance().getCloudStorage() != null) {
			button.setVisibility(View.VISIBLE);			
		} else {
			button.setVisibility(View.GONE);
		}
	}
	
	private void restoreFileNames() {
		if (StringUtils.isNotEmpty(pdfPath)) {
			setOutputFileName(pdfPath);
		}

		if (StringUtils.isNotEmpty(csvPath)) {
			setExportFileName(csvPath);
		}		
	}
	
	// ===========================================================
	// Key Life-Cycle Methods - Adjust Layout
	// ===========================================================
	
	private boolean hasCsvOutput() {
		return StringUtils.isNotEmpty(csvPath);
	}
	
	// ===========================================================
	// Key Life-Cycle Methods - State Saving and Restoring
	// ===========================================================
	
	private void restoreState(final Bundle state) {
		if (state != null) {
			// getString returns null for an absent key. The saved state is read second, so a renamed
			// or deleted file stays so after a rotation.
			pdfPath = state.getString(getString(R.string.extra_output_pdf));
			csvPath = state.getString(getString(R.string.extra_output_csv));
		}
	}
	
	// ===========================================================
	// Key Life-Cycle Methods - Activity Lifecycle
	// ===========================================================
    
    @Override
	protected void onCreate(final Bundle state) {
    	setTheme(new AppPreferences(this).getTheme());
		super.onCreate(state);
		
		// restore state
		restoreState(getIntent().getExtras());
		restoreState(state);
		
		// The layout is chosen once per creation. A CSV deleted later keeps the export layout
		// until the activity is recreated.
		if (hasCsvOutput()) {
			setContentView(R.layout.layout_save_export);
		} else {
			setContentView(R.layout.layout_save);
		}
		
		// All three steps need setContentView to have run first.
		updateBoxButton();
		initButtons();
		restoreFileNames();
		
		// This runs on every creation, including recreation after a rotation.
		FormFieldStore.clearPreferences();
	}
	
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
    	super.onSaveInstanceState(bundle);
    	
    	// Saving null paths after a delete makes the restore in onCreate clear them too.
    	bundle.putString(getString(R.string.extra_output_pdf), pdfPath);
    	bundle.putString(getString(R.string.extra_output_csv), csvPath);
    }
}
