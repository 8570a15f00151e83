/*
 * Click handler that asks the AboutActivity given at construction to show the privacy policy.
 */
package biz.talronix.android.lib.about;

import android.view.View;

class PrivacyPolicyClickListener implements View.OnClickListener {
	final AboutActivity activity;

	PrivacyPolicyClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showPrivacyPolicy();
	}
}
