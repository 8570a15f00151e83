/*
 * Wraps the activity's managed-dialog calls so that callers need no state checks.
 */
package biz.talronix.android.util;

import android.app.Activity;

/**
 * Shows and dismisses the activity's managed dialogs (Activity.onCreateDialog).
 */
public final class DialogUtils
{
	public static void showDialog(final Activity activity, final int id)
	{
		// Skips the call once the activity is finishing, because its window may already be going
		// away.
		if (!activity.isFinishing())
		{
			activity.showDialog(id);
		}
	}

	/**
	 * A dialog that was never shown is ignored.
	 */
	public static void dismissDialog(final Activity activity, final int id)
	{
		try
		{
			activity.dismissDialog(id);
		}
		catch (IllegalArgumentException e)
		{
			// not shown
		}
	}
}
