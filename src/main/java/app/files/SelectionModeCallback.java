/*
 * Base multi-choice listener that inflates the selection action menu and titles the action bar
 * with a running count of checked items, leaving onActionItemClicked to subclasses.
 */
package app.files;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.AbsListView;

import app.MenuIds;

public abstract class SelectionModeCallback
		implements AbsListView.MultiChoiceModeListener {

	private int selectedCount;

	@Override
	public boolean onCreateActionMode(
			ActionMode actionMode, Menu menu) {

		MenuInflater inflater = actionMode.getMenuInflater();
		inflater.inflate(
				MenuIds.selectionActions, menu);

		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
		selectedCount = 0;
	}

	@Override
	public void onItemCheckedStateChanged(
			ActionMode actionMode, int position, long id, boolean checked) {

		// Adjusted on each change rather than recounted; onDestroyActionMode resets it to 0 for
		// the next session.
		selectedCount += checked ? 1 : -1;
		actionMode.setTitle("" + selectedCount);
	}

	@Override
	public boolean onPrepareActionMode(
			ActionMode actionMode, Menu menu) {

		// Returning false means the menu was not changed.
		return false;
	}
}
