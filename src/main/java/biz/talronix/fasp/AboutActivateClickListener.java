package biz.talronix.fasp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import biz.talronix.android.lib.license.Activate;
import biz.talronix.android.lib.license.LicensedAbout;

/**
 * A ClickListener to handle Activation Button.
 * 
 */
class AboutActivateClickListener implements OnClickListener {
	
	// ===========================================================
	// Final Fields
	// ===========================================================
	
	final LicensedAbout about;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Creates a new instance.
	 * 
	 * @param about an instance of the About activity
	 */
	AboutActivateClickListener(final LicensedAbout about) {
		this.about = about;
	}
	
	// ===========================================================
	// Methods inherited from interface OnClickListener
	// ===========================================================

	@Override
	public void onClick(View view) {
		// The intent is built with the application context but started from About, so no new-task
		// flag is needed.
		Context context = about.getApplicationContext();
		Intent intent = new Intent(context, Activate.class);
		about.startActivity(intent);
	}
}
