/*
 * File-list tab for the input-files directory, with its own input-file action menu and
 * no-input-files message.
 */
package app.files;

import app.MenuIds;
import app.StringIds;

public class InputFilesFragment
		extends FileListFragment {

	@Override
	protected int getDirectoryId() {
		return StringIds.inputFilesDirectory;
	}

	@Override
	protected int getFileTypeId() {
		return StringIds.inputFileType;
	}

	@Override
	protected int getPopupMenuId() {
		return MenuIds.inputFileActions;
	}

	@Override
	protected int getEmptyTextId() {
		return StringIds.noInputFiles;
	}


}
