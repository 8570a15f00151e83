/*
 * Uploads the current PDF to the cloud storage held by App when the upload button is clicked. The
 * CSV export is never uploaded. Any failure is reported silently and the user then sees dialog 17.
 */
package biz.talronix.fasp;

import android.view.View;
import android.view.View.OnClickListener;

import biz.talronix.android.util.IntentUtils;
import biz.talronix.android.util.StringUtils;
import biz.talronix.fasp.util.OneCloudFile;

import app.App;

import org.acra.ACRA;

class BoxClickListener implements OnClickListener {

	// ===========================================================
	// Final Fields
	// ===========================================================

	final Share share;

	// ===========================================================
	// Constructors
	// ===========================================================

	BoxClickListener(final Share shareActivity) {
		share = shareActivity;
	}

	// ===========================================================
	// Methods inherited from interface OnClickListener
	// ===========================================================

	@Override
	public void onClick(View view) {
		// With a null or empty PDF path, the click does nothing.
		if (StringUtils.isNotEmpty(share.pdfPath)) {
			// Share hides this button when getCloudStorage returns null, so this listener expects
			// a store here.
			OneCloudFile oneCloud = App.getInstance().getCloudStorage();
			try {
				oneCloud.uploadFile(share.pdfPath, null);
			} catch (Exception e) {
				// Any exception from the upload is caught and logged through ACRA without
				// crashing, then the dialog with id 17 is shown on the Share activity.
				ACRA.getErrorReporter().handleSilentException(e);
				IntentUtils.showDialog(share, 17);
			}
		}
	}
}
