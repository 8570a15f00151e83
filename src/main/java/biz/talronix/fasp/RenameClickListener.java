/*
 * Opens the rename dialog for whichever output the Share screen's radio buttons select: the CSV
 * export when export is checked, the PDF otherwise. Share.showRenameDialog builds the dialog, and
 * RenameDialogListener applies its result.
 */
package biz.talronix.fasp;

import android.view.View;
import android.view.View.OnClickListener;

import biz.talronix.android.util.StringUtils;

import java.io.File;

class RenameClickListener implements OnClickListener {

	// ===========================================================
	// Final Fields
	// ===========================================================

	final Share share;

	// ===========================================================
	// Constructors
	// ===========================================================

	RenameClickListener(final Share shareActivity) {
		share = shareActivity;
	}

	// ===========================================================
	// Methods inherited from interface OnClickListener
	// ===========================================================

	private void renameFile(final String path) {
		// A null or empty path, as left after a delete, makes the click do nothing.
		if (StringUtils.isNotEmpty(path)) {
			share.showRenameDialog(new File(path));
		}
	}
	
	private void renameCsv() {
		renameFile(share.csvPath);
	}

	private void renamePdf() {
		renameFile(share.pdfPath);
	}
	
	@Override
	public void onClick(View view) {
		if (share.isExportSelected()) {
			renameCsv();
		} else {
			renamePdf();
		}
	}
}
