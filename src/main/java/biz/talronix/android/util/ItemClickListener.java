/*
 * Adapts the dialog click callback: onClick drops the dialog and passes which, the index of the
 * tapped item, to onItemClick.
 */
package biz.talronix.android.util;

import android.content.DialogInterface;

/**
 * List dialog item listener that hands on only the picked position.
 */
public abstract class ItemClickListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		onItemClick(which);
	}

	protected abstract void onItemClick(int which);
}
