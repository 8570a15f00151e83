/*
 * Opens the selected output file, CSV or PDF according to the Share screen's export radio button,
 * through IntentUtils.openFile with the matching MIME type and the View label.
 */
package biz.talronix.fasp;

import android.view.View;
import android.view.View.OnClickListener;

import biz.talronix.android.util.IntentUtils;
import biz.talronix.android.util.StringUtils;

class ShareViewClickListener implements OnClickListener {

	// ===========================================================
	// Final Fields
	// ===========================================================

	final Share share;

	// ===========================================================
	// Constructors
	// ===========================================================

	ShareViewClickListener(final Share shareActivity) {
		share = shareActivity;
	}

	// ===========================================================
	// Methods inherited from interface OnClickListener
	// ===========================================================

	private void openFile(final String path, final int mimeType) {
		// An empty path, as left after a delete, skips the open.
		if (StringUtils.isNotEmpty(path)) {
			// Unlike ShareClickListener, this passes the MIME type on as a resource id, not as a
			// resolved string.
			IntentUtils.openFile(share, path, mimeType, 
								 share.getString(R.string.View));
		}
	}
	
	private void viewCsv() {
		openFile(share.csvPath, R.string.mime_type_csv);
	}
	
	private void viewPdf() {
		openFile(share.pdfPath, R.string.mime_type_pdf);
	}
	
	@Override
	public void onClick(final View view) {
		// In a layout without the export radio button, isExportSelected is false and the PDF is
		// opened.
		if (share.isExportSelected()) {
			viewCsv();
		} else {
			viewPdf();
		}
	}
}
