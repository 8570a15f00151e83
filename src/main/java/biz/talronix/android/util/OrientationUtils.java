/*
 * Locks and unlocks an activity's requested orientation. unlockOrientation must get the same value
 * that was passed to lockOrientation.
 */
package biz.talronix.android.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public final class OrientationUtils
{
	public static void lockOrientation(final Activity activity, final int orientation)
	{
		activity.setRequestedOrientation(orientation);
	}

	/**
	 * Unlocks only when the activity is still locked to the given orientation.
	 */
	public static void unlockOrientation(final Activity activity, final int orientation)
	{
		// If another lock has replaced ours, nothing changes; for example, locking to PORTRAIT and
		// then unlocking with LANDSCAPE leaves PORTRAIT in place.
		if (activity.getRequestedOrientation() == orientation)
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}
}
