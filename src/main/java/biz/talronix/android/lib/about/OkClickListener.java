/*
 * Click handler that closes the AboutActivity given at construction by calling finish.
 */
package biz.talronix.android.lib.about;

import android.view.View;

class OkClickListener implements View.OnClickListener {
	final AboutActivity activity;

	OkClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
