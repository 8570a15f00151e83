/*
 * When the success dialog is dismissed, reports RESULT_OK to the activity's caller and then
 * finishes; setResult has to come before finish for the result to be delivered.
 */
package biz.talronix.android.lib.license.dialog;

import android.app.Activity;
import android.content.DialogInterface;

class SuccessDismissListener
	implements DialogInterface.OnDismissListener
{
	private final Activity activity;

	SuccessDismissListener(final Activity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onDismiss(final DialogInterface unused)
	{
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
