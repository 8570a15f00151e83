/*
 * File-list tab for the exported-files directory in internal storage, using the shared file-action
 * menu and the generic no-files message.
 */
package app.files;

import app.MenuIds;
import app.StringIds;

public class ExportedFilesFragment
		extends FileListFragment {

	@Override
	protected int getDirectoryId() {
		return StringIds.exportedFilesDirectory;
	}

	@Override
	protected int getFileTypeId() {
		return StringIds.exportedFileType;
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
