/*
 * Activity that shows the activation code dialog when created; once a code is submitted, it swaps
 * that dialog for a progress dialog and runs an ActivationTask, whose results reach the
 * ActivateBase callbacks.
 */
package biz.talronix.android.lib.license;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import biz.talronix.android.lib.license.dialog.DialogFactory;
import biz.talronix.android.lib.license.task.ActivationTask;
import biz.talronix.android.util.DialogUtils;

public class Activate extends ActivateBase
{
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 300: activation code input dialog
		DialogUtils.showDialog(this, 300);
	}

	@Override
	protected Dialog onCreateDialog(final int id)
	{
		Dialog dialog = DialogFactory.createDialog(id, this);

		if (dialog == null)
		{
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	public void startActivation(final String activationCode)
	{
		DialogUtils.dismissDialog(this, 300);

		// The progress dialog is kept in the inherited field so that onProgressChanged and
		// onActivationResult can update and dismiss it.
		progressDialog = ProgressDialog.show(
				this,
				getString(StringIds.ActivateFullVersion), "");
		progressDialog.setOwnerActivity(this);

		new ActivationTask(this).execute(this, activationCode);
	}
}
