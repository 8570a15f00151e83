/*
 * Shows and hides a progress dialog by id through DialogUtils, so hiding one that was never shown
 * does nothing and showing is skipped on a finishing activity.
 */
package biz.talronix.android.util;

import android.app.Activity;

/**
 * Progress dialogs are managed dialogs of the activity.
 */
public final class ProgressUtils
{
	public static void showProgress(final Activity activity, final int id)
	{
		DialogUtils.showDialog(activity, id);
	}

	public static void hideProgress(final Activity activity, final int id)
	{
		DialogUtils.dismissDialog(activity, id);
	}
}
