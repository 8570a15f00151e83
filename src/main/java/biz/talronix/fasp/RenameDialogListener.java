/*
 * Applies a rename when the dialog's positive button is pressed. The entered base name is joined
 * with the kept extension and the file is renamed within its own folder. Share's name field and
 * stored path are then updated to the new absolute path.
 */
package biz.talronix.fasp;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.EditText;

import java.io.File;

import org.acra.ACRA;

/**
 * A Click Listener handling the Rename-Dialog.
 */
class RenameDialogListener implements OnClickListener {

	// ===========================================================
	// Final Fields
	// ===========================================================

	final Share share;

	// ===========================================================
	// Private Fields
	// ===========================================================

	private final EditText nameField;

	/**
	 * This is the base name shown when the dialog opened. Entering it again renames nothing.
	 */
	private final String originalName;

	/**
	 * The extension is appended unchanged to the new name. Comparing it to the PDF extension
	 * string decides which of Share's paths is updated.
	 */
	private final String extension;

	private final File file;

	// ===========================================================
	// Constructors
	// ===========================================================

	RenameDialogListener(final Share shareActivity,
			final EditText nameEditField, final String oldName,
			final String fileExtension, final File originalFile) {
		this.share = shareActivity;
		this.nameField = nameEditField;
		this.originalName = oldName;
		this.extension = fileExtension;
		this.file = originalFile;
	}

	// ===========================================================
	// Methods inherited from interface OnClickListener
	// ===========================================================

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		String newName = nameField.getText().toString();

		// An empty name, or one equal to originalName, closes the dialog without any change.
		if (newName != null && !newName.equals(originalName)
				&& newName.length() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(newName);
			sb.append(extension);
			String newFileName = sb.toString();

			File oldFile = new File(file.getParent(), file.getName());
			// Example: renaming /docs/report.pdf to final gives /docs/ plus final plus the
			// extension, in the same folder.
			File newFile = new File(file.getParent(), newFileName);

			try {
				// An existing target is never overwritten, and a failed renameTo leaves Share
				// untouched. Both cases end silently.
				if (newFile.exists() || !oldFile.renameTo(newFile)) {
					return;
				}

				String path = newFile.getAbsolutePath();

				// Any extension other than the PDF one is treated as the CSV export.
				if (extension.equals(share.getString(R.string.extension_pdf))) {
					share.setOutputFileName(path);
					share.pdfPath = path;
				} else {
					share.setExportFileName(path);
					share.csvPath = path;
				}
			} catch (Exception e) {
				ACRA.getErrorReporter().handleSilentException(e);
			}
		}
	}
}
