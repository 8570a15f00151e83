/*
 * Click handler that asks the AboutActivity given at construction to show the EULA.
 */
package biz.talronix.android.lib.about;

import android.view.View;

class EulaClickListener implements View.OnClickListener {
	final AboutActivity activity;

	EulaClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showEula();
	}
}
