/*
 * File-list tab for the pending-files directory, using the shared file-action menu and the generic
 * no-files message.
 */
package app.files;

import app.MenuIds;
import app.StringIds;

public class PendingFilesFragment
		extends FileListFragment {

	@Override
	protected int getDirectoryId() {
		return StringIds.pendingFilesDirectory;
	}

	@Override
	protected int getFileTypeId() {
		return StringIds.pendingFileType;
	}

	@Override
	protected int getPopupMenuId() {
		return MenuIds.fileActions;
	}

	@Override
	protected int getEmptyTextId() {
		return StringIds.noFiles;
	}


}
