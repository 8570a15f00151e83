/*
 * Finishes the activity when the activation code dialog is cancelled, for example with the back
 * key, so cancelling behaves like the Cancel button.
 */
package biz.talronix.android.lib.license.dialog;

import android.app.Activity;
import android.content.DialogInterface;

class CancelDialogListener
	implements DialogInterface.OnCancelListener
{
	private final Activity activity;

	CancelDialogListener(final Activity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onCancel(final DialogInterface unused)
	{
		activity.finish();
	}
}
