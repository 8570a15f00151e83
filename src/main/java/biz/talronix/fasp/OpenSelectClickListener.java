/*
 * Opens the Select activity from the Share screen when the Next button is clicked. Share is not
 * finished, so pressing back returns to it.
 */
package biz.talronix.fasp;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class OpenSelectClickListener implements OnClickListener {

	// ===========================================================
	// Final Fields
	// ===========================================================

	final Share share;

	// ===========================================================
	// Constructors
	// ===========================================================

	OpenSelectClickListener(final Share shareActivity) {
		share = shareActivity;
	}

	// ===========================================================
	// Methods inherited from interface OnClickListener
	// ===========================================================

	@Override
	public void onClick(View view) {
		// This is an explicit intent naming Select, with no data or extras attached.
		Intent intent = new Intent(share, Select.class);
		share.startActivity(intent);
	}
}
