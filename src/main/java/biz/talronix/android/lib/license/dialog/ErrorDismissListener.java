/*
 * Finishes the activity once the server error dialog is dismissed, without setting a result.
 */
package biz.talronix.android.lib.license.dialog;

import android.app.Activity;
import android.content.DialogInterface;

class ErrorDismissListener
	implements DialogInterface.OnDismissListener
{
	private final Activity activity;

	ErrorDismissListener(final Activity activity)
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
