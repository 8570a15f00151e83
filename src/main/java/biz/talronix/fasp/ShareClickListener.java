/*
 * Passes the selected output file, CSV or PDF according to the Share screen's export radio button,
 * to FileShare.shareFile. The matching MIME type string and the Share label go with it.
 */
package biz.talronix.fasp;

import android.view.View;
import android.view.View.OnClickListener;

import biz.talronix.android.util.StringUtils;

import java.io.File;

import share.FileShare;

class ShareClickListener implements OnClickListener {

	// ===========================================================
	// Final Fields
	// ===========================================================

	final Share share;

	// ===========================================================
	// Constructors
	// ===========================================================

	ShareClickListener(final Share shareActivity) {
		share = shareActivity;
	}

	// ===========================================================
	// Methods inherited from interface OnClickListener
	// ===========================================================

	private void shareFile(final String path, final int mimeType) {
		// A null or empty path, as left after a delete, makes the click do nothing.
		if (StringUtils.isNotEmpty(path)) {
			// The MIME type arrives as a resource id and is resolved to its string here.
			FileShare.shareFile(share, new File(path), share.getString(mimeType),
								share.getString(R.string.Share));
		}
	}
	
	private void shareCsv() {
		shareFile(share.csvPath, R.string.mime_type_csv);
	}

	private void sharePdf() {
		shareFile(share.pdfPath, R.string.mime_type_pdf);
	}
	
	@Override
	public void onClick(View view) {
		if (share.isExportSelected()) {
			shareCsv();
		} else {
			sharePdf();
		}
	}
}
