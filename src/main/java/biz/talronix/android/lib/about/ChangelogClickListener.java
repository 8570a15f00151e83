/*
 * Click handler that asks the AboutActivity given at construction to show its changelog.
 */
package biz.talronix.android.lib.about;

import android.view.View;

class ChangelogClickListener implements View.OnClickListener {
	final AboutActivity activity;

	ChangelogClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showChangelog();
	}
}
