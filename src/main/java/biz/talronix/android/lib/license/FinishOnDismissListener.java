/*
 * Finishes the owning activation activity when the dialog it is attached to is dismissed, however
 * that happens.
 */
package biz.talronix.android.lib.license;

import android.content.DialogInterface;

class FinishOnDismissListener
	implements DialogInterface.OnDismissListener
{
	final ActivateBase owner;

	FinishOnDismissListener(final ActivateBase owner)
	{
		this.owner = owner;
	}

	@Override
	public void onDismiss(final DialogInterface dialog)
	{
		owner.finish();
	}
}
