/*
 * Supplies the file-browser tabs: input and output always, plus export slots that depend on
 * whether the exported and pending directories held files when the adapter was built. The two
 * flags are read only in the constructor, so the tab set stays fixed for the adapter's life.
 * Positions map to TabType by index. When there are no exported files, the EXPORT_1 slot shows the
 * pending list; when both kinds exist, the fourth slot holds it. Each fragment is created lazily
 * and cached in a field.
 */
package app.files;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.io.File;

import app.StringIds;

public class FilesPagerAdapter
		extends FragmentPagerAdapter {

	private enum TabType {
		PDF_INPUT,
		PDF_OUTPUT,
		EXPORT_1,
		EXPORT_2
	}

	private final Context context;
	private boolean hasExportedFiles;
	private boolean hasPendingFiles;
	private FileListFragment inputFragment;
	private FileListFragment outputFragment;
	private FileListFragment exportedFragment;
	private FileListFragment pendingFragment;

	public FilesPagerAdapter(FragmentActivity activity) {
		// Keeps off-screen tabs below the resumed state; only the visible tab is resumed.
		super(
				activity.getSupportFragmentManager(),
				BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
		);

		this.hasExportedFiles = false;
		this.hasPendingFiles = false;
		this.context = activity;

		checkExportedFiles();
		checkPendingFiles();
	}

	private FileListFragment getInputFragment() {
		if (inputFragment == null) {
			inputFragment = new InputFilesFragment();
		}
		return inputFragment;
	}

	private FileListFragment getOutputFragment() {
		if (outputFragment == null) {
			outputFragment = new OutputFilesFragment();
		}
		return outputFragment;
	}

	private void checkExportedFiles() {
		File internalStorageDirectory = context.getFilesDir();
		if (internalStorageDirectory == null) {
			return;
		}

		String exportedDirectoryName =
				context.getString(StringIds.exportedFilesDirectory);
		File exportedDirectory =
				new File(internalStorageDirectory, exportedDirectoryName);
		File[] exportedFiles = exportedDirectory.listFiles();

		// A missing or unreadable directory leaves the flag false, which hides its tab.
		if (exportedFiles == null) {
			return;
		}

		hasExportedFiles = exportedFiles.length > 0;
	}

	private void checkPendingFiles() {

		File internalStorageDirectory = context.getFilesDir();
		if (internalStorageDirectory == null) {
			return;
		}

		String pendingDirectoryName =
				context.getString(StringIds.pendingFilesDirectory);
		File pendingDirectory =
				new File(internalStorageDirectory, pendingDirectoryName);
		File[] pendingFiles = pendingDirectory.listFiles();

		if (pendingFiles == null) {
			return;
		}

		hasPendingFiles = pendingFiles.length > 0;
	}

	private FileListFragment getExportedFragment() {
		if (exportedFragment == null) {
			exportedFragment = new ExportedFilesFragment();
		}
		return exportedFragment;
	}

	private FileListFragment getExportFragment() {
		if (hasExportedFiles) {
			return getExportedFragment();
		}
		else {
			return getPendingFragment();
		}
	}

	private String getExportTitle() {
		if (hasExportedFiles) {
			return context.getString(StringIds.tabExported);
		}
		else {
			return context.getString(StringIds.tabPending);
		}
	}

	private FileListFragment getPendingFragment() {
		if (pendingFragment == null) {
			pendingFragment = new PendingFilesFragment();
		}
		return pendingFragment;
	}

	@Override
	public int getCount() {
		// Starts at 4 and drops one per empty directory; for example, no exported files but some
		// pending files gives 3 tabs, with pending in the EXPORT_1 slot.
		int count = TabType.values().length;

		if (!hasExportedFiles) {
			count--;
		}

		if (!hasPendingFiles) {
			count--;
		}

		return count;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Position indexes TabType in declaration order, so position 0 is input and 1 is output.
		switch (TabType.values()[position]) {
			case PDF_INPUT:
				return context.getString(StringIds.tabInput);
			case PDF_OUTPUT:
				return context.getString(StringIds.tabOutput);
			case EXPORT_1:
				return getExportTitle();
			default:
				// Reached only at position 3, which exists only when both exported and pending
				// files exist.
				return context.getString(StringIds.tabPending);
		}
	}

	/**
	 * The fragment manager reuses the fragment kept under an item id, so the pending list keeps
	 * one id (3) whether it shows at position 2 or 3.
	 */
	@Override
	public long getItemId(int position) {
		return TabType.values()[position] == TabType.EXPORT_1 && !hasExportedFiles ? 3 : position;
	}

	@NonNull
	@Override
	public Fragment getItem(int position) {
		switch (TabType.values()[position]) {
			case PDF_INPUT:
				return getInputFragment();
			case PDF_OUTPUT:
				return getOutputFragment();
			case EXPORT_1:
				return getExportFragment();
			default:
				return getPendingFragment();
		}
	}

}
