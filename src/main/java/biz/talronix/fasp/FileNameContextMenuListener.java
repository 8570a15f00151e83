/*
 * Empties the context menu each time one is built for the view it is attached to, so the
 * long-press menu offers no entries. The Select activity it receives is only stored.
 */
package biz.talronix.fasp;

import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;

class FileNameContextMenuListener implements OnCreateContextMenuListener {

	// ===========================================================
	// Constructors
	// ===========================================================

	FileNameContextMenuListener(Select selectActivity) {
		this.select = selectActivity;
	}

	// ===========================================================
	// Overridden Interface Methods
	// ===========================================================

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenuInfo menuInfo) {
		// clear drops any items that were put in the menu before this callback ran.
		menu.clear();
	}

	// ===========================================================
	// Finals
	// ===========================================================

	final Select select;
}
