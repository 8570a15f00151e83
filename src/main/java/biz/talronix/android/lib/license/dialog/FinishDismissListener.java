/*
 * Finishes the activity once the invalid code dialog is dismissed, so a wrong code ends the screen
 * instead of reopening the input dialog.
 */
package biz.talronix.android.lib.license.dialog;

import android.app.Activity;
import android.content.DialogInterface;

class FinishDismissListener
	implements DialogInterface.OnDismissListener
{
	private final Activity activity;

	FinishDismissListener(final Activity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onDismiss(final DialogInterface unused)
	{
		activity.finish();
	}
}
