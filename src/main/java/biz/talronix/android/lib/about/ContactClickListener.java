/*
 * Click handler that calls sendMail on the AboutActivity given at construction.
 */
package biz.talronix.android.lib.about;

import android.view.View;

class ContactClickListener implements View.OnClickListener {
	final AboutActivity activity;

	ContactClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.sendMail();
	}
}
