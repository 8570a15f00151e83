/*
 * Configures the shared file-list screen for saved forms. Its four overrides supply the folder and
 * type resources it lists, the actions menu and the empty message.
 */
package app.files;

import app.MenuIds;
import app.StringIds;

/**
 * Output files (the forms saved by Fill) use the common actions menu and empty text.
 */
public class OutputFilesFragment
		extends FileListFragment {

	@Override
	protected int getDirectoryId() {
		return StringIds.outputFilesDirectory;
	}

	@Override
	protected int getFileTypeId() {
		return StringIds.outputFileType;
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
