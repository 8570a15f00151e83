/*
 * Deletes the output file, CSV or PDF, that the Share screen's export radio button selects. The
 * file's name field and stored path are cleared only when the file was really removed.
 */
package biz.talronix.fasp;

import android.view.View;
import android.view.View.OnClickListener;

import biz.talronix.android.util.StringUtils;

import java.io.File;

import org.acra.ACRA;

class DeleteClickListener implements OnClickListener {

	// ===========================================================
	// Final Fields
	// ===========================================================

	final Share share;

	// ===========================================================
	// Constructors
	// ===========================================================

	DeleteClickListener(final Share shareActivity) {
		share = shareActivity;
	}

	// ===========================================================
	// Methods inherited from interface OnClickListener
	// ===========================================================

	private boolean deleteFile(final String path) {
		// Returns false for an empty path, a file not deleted, or a SecurityException.
		if (StringUtils.isNotEmpty(path)) {
			File file = new File(path);

			try {
				return file.delete();
			} catch (SecurityException e) {
				ACRA.getErrorReporter().handleSilentException(e);
			}
		}

		return false;
	}
	
	private void deleteCsv() {
		// A failed or skipped delete leaves the field and csvPath as they were. Clearing csvPath
		// also makes onSaveInstanceState store null, so a recreated Share picks the layout without
		// the export section.
		if (deleteFile(share.csvPath)) {
			share.setExportFileName("");
			share.csvPath = null;
		}
	}

	private void deletePdf() {
		if (deleteFile(share.pdfPath)) {
			share.setOutputFileName("");
			share.pdfPath = null;
		}	
	}

	@Override
	public void onClick(View view) {
		// When the layout has no export radio button, isExportSelected is false and the PDF is the
		// one deleted.
		if (share.isExportSelected()) {
			deleteCsv();
		} else {
			deletePdf();
		}
	}
}
