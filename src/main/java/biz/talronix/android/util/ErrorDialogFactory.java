/*
 * Builds, but does not show, an alert whose OK button has no listener and so only closes it. Title
 * and message are string resource ids.
 */
package biz.talronix.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import biz.talronix.android.lib.license.StringIds;

/**
 * The dialog shown when the server cannot be reached.
 */
public final class ErrorDialogFactory
{
	public static Dialog createDialog(final Activity activity)
	{
		return new AlertDialog.Builder(activity)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(StringIds.Error)
			.setMessage(StringIds.ErrorConnecting)
			.setPositiveButton(android.R.string.ok, null)
			.create();
	}
}
