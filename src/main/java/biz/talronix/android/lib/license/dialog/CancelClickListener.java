/*
 * Cancel button handler in the activation dialog; a click finishes the activity without starting
 * activation.
 */
package biz.talronix.android.lib.license.dialog;

import android.app.Activity;
import android.view.View;

class CancelClickListener
	implements View.OnClickListener
{
	private final Activity activity;

	CancelClickListener(final Activity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onClick(final View unused)
	{
		activity.finish();
	}
}
