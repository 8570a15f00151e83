/*
 * Builds the four dialogs of the activation screen from the ids Activate passes to onCreateDialog;
 * any other id yields null so the caller can fall back. The code dialog's OK button reads the
 * EditText through getActivationCode and starts activation. Every dialog is wired to a listener
 * that finishes the activity when it is cancelled or dismissed, so each path ends the screen.
 */
package biz.talronix.android.lib.license.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import biz.talronix.android.lib.license.LayoutIds;
import biz.talronix.android.lib.license.StringIds;
import biz.talronix.android.lib.license.ViewIds;
import biz.talronix.android.util.BaseDialogFactory;

public class DialogFactory
	extends BaseDialogFactory
{
	/**
	 * Reads the current text of the code field; the view must come from the dialog_activate
	 * layout, otherwise findViewById returns null and the cast chain fails.
	 */
	static String getActivationCode(final View dialog)
	{
		return ((EditText)dialog.findViewById(
					ViewIds.EditTextActivationCode)
				).getText().toString();

	}
	
	private static void setupOkButton(
			final View dialog,
			final Activity activity)
	{
		((Button)dialog.findViewById(ViewIds.ButtonOK)).setOnClickListener(
				new ActivateClickListener(dialog, activity));
	}

	private static void setupCancelButton(
			final View dialog,
			final Activity activity)
	{
		((Button)dialog.findViewById(ViewIds.ButtonCancel)).setOnClickListener(
				new CancelClickListener(activity));
	}

	private static void setupButtons(
			final View dialog,
			final Activity activity)
	{
		setupOkButton(dialog, activity);
		setupCancelButton(dialog, activity);
	}

	private static Dialog createActivateDialog(final Activity activity)
	{
		View view = inflateView(activity, LayoutIds.dialog_activate);

		setupButtons(view, activity);

		Dialog dialog = new AlertDialog.Builder(activity)
			.setTitle(StringIds.Activate)
			.setView(view)
			.create();
		
		// Cancelling the code dialog, as with the back key, finishes the activity just as the
		// Cancel button does.
		dialog.setOnCancelListener(
			new CancelDialogListener(activity));

		return dialog;
	}

	private static Dialog createSuccessDialog(final Activity activity)
	{
		Dialog dialog = new AlertDialog.Builder(activity)
			.setTitle(StringIds.ActivateFullVersion)
			.setMessage(StringIds.ActivationOK)
			.setPositiveButton(android.R.string.ok, null)
			.create();

		// The OK button has no click listener; the dialog closes itself on the click, and the
		// dismiss listener then sets RESULT_OK and finishes.
		dialog.setOnDismissListener(
			new SuccessDismissListener(activity));
		
		return dialog;
	}

	private static Dialog createInvalidCodeDialog(final Activity activity)
	{
		Dialog dialog = new AlertDialog.Builder(activity)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(StringIds.Error)
			.setMessage(StringIds.InvalidActivationCode)
			.setPositiveButton(android.R.string.ok, null)
			.create();

		dialog.setOnDismissListener(
			new FinishDismissListener(activity));
		
		return dialog;
	}

	private static Dialog createServerErrorDialog(final Activity activity)
	{
		Dialog dialog = new AlertDialog.Builder(activity)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(StringIds.Error)
			.setMessage(StringIds.InvalidServerResponse)
			.setPositiveButton(android.R.string.ok, null)
			.create();

		dialog.setOnDismissListener(
			new ErrorDismissListener(activity));
		
		return dialog;
	}

	public static Dialog createDialog(
			final int id,
			final Activity activity)
	{
		// Ids outside 300 to 303 leave this null, which Activate.onCreateDialog takes as the cue
		// to use the Activity default.
		Dialog dialog = null;

		switch (id)
		{
			case 300 :
				dialog = createActivateDialog(activity);
				break;

			case 301 :
				dialog = createSuccessDialog(activity);
				break;

			case 302 :
				dialog = createInvalidCodeDialog(activity);
				break;

			case 303 :
				dialog = createServerErrorDialog(activity);
				break;
		}

		return dialog;
	}
}
