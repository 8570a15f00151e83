/*
 * Inflates a dialog layout for subclasses with no parent, so the root view's layout parameters are
 * not applied.
 */
package biz.talronix.android.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

public class BaseDialogFactory
{
	protected static View inflateView(final Activity activity, final int layoutId)
	{
		return LayoutInflater.from(activity).inflate(layoutId, null);
	}
}
