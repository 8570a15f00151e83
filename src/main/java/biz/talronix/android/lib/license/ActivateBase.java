/*
 * Receives ActivationTask callbacks for the activation screen. Progress ids update the shared
 * progressDialog. The final result sets the application's licensed flag, closes the progress
 * dialog, and then shows a follow-up dialog or finishes the activity. Every outcome ends with the
 * activity finishing, either directly or when its dialog is dismissed.
 */
package biz.talronix.android.lib.license;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import biz.talronix.android.lib.license.task.ActivationListener;
import biz.talronix.android.util.DialogUtils;
import biz.talronix.android.util.ErrorDialogFactory;

public class ActivateBase
	extends Activity implements ActivationListener
{
	protected ProgressDialog	progressDialog;

	private void showFinishDialog()
	{
		Dialog dialog = ErrorDialogFactory.createDialog(this);
		dialog.setOnDismissListener(new FinishOnDismissListener(this));
		dialog.show();
	}

	@Override
	public void onProgressChanged(final Integer id)
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			String message = getString(id);
			if (message != null)
			{
				progressDialog.setMessage(message);
			}
		}
	}

	@Override
	public void onActivationResult(final int result)
	{
		((LicenseApplication)getApplication()).setLicensed(result == 0);

		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
			progressDialog = null;
		}

		switch (result)
		{
			case 0 :
				// activation succeeded
				DialogUtils.showDialog(this, 301);
				break;

			case 1 :
				showFinishDialog();
				break;

			case 2 :
				// invalid server response dialog
				DialogUtils.showDialog(this, 303);
				break;

			case 3 :
				// invalid activation code dialog
				DialogUtils.showDialog(this, 302);
				break;

			default :
				finish();
				break;
		}
	}
}
