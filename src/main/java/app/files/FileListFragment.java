/*
 * Lists the files of one app directory, newest first, and offers actions on them; subclasses
 * supply the directory, file type, popup menu and empty-text resource ids. The files list backs
 * the adapter. loadFiles refills it, and updateListVisibility calls loadFiles, swaps the list and
 * empty views, and notifies the adapter, so rename and delete both refresh through
 * updateListVisibility. A tap opens a popup whose choice goes to dispatchItemAction. The
 * multi-select action bar sends the checked files to dispatchBulkAction. Saving copies files into
 * the MediaStore external collection.
 */
package app.files;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;

import biz.talronix.fasp.Fill;

import dialogs.DeleteFileDialog;
import dialogs.DeleteFilesDialog;
import dialogs.RenameFileDialog;

import share.FileShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Collectors;

public abstract class FileListFragment
		extends Fragment
		implements AdapterView.OnItemClickListener {

	/**
	 * Final and wrapped by fileAdapter, so it is only mutated in place; the adapter sees changes
	 * once notifyDataSetChanged runs.
	 */
	private final ArrayList<File> files = new ArrayList<>();
	private ArrayAdapter<File> fileAdapter;

	private TextView emptyView;
	private ListView listView;

	@Override
	public View onCreateView(
			@NonNull LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(
				LayoutIds.fileListFragment,
				container, false
		);

		// Layout views are treated as optional; each use below is null-checked.
		emptyView = view.findViewById(ViewIds.emptyText);
		if (emptyView != null) {
			emptyView.setText(getEmptyTextId());
		}

		// Must exist before setupListView binds it and before updateListVisibility notifies it.
		fileAdapter = new ArrayAdapter<>(
				getContext(),
				android.R.layout.simple_list_item_activated_1,
				files
		);

		listView = view.findViewById(ViewIds.fileList);
		if (listView != null) {
			setupListView(listView, fileAdapter);
			// First load of the directory contents for display.
			updateListVisibility();
		}

		return view;
	}

	protected abstract int getDirectoryId();

	protected abstract int getFileTypeId();

	protected abstract int getPopupMenuId();

	protected abstract int getEmptyTextId();

	private void convertFile(File file) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		FileShare.convertFile(
				activity,
				file,
				getFileTypeId(),
				getString(StringIds.convertTitle)
		);
	}

	/**
	 * Copies the file into the given MediaStore collection.
	 *
	 * @return false, if copying failed.
	 */
	private boolean copyFileToUri(ContentResolver resolver, Uri contentUri, File file) {
		ContentValues values = new ContentValues();

		values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
		// IS_PENDING 1 keeps the new entry hidden from other apps until the copy completes and it
		// is set back to 0.
		values.put(MediaStore.MediaColumns.IS_PENDING, 1);

		// insert returns null when the provider refuses the row; nothing has been created in that
		// case.
		Uri fileUri = resolver.insert(contentUri, values);
		if (fileUri == null) {
			return false;
		}

		boolean isSuccess = true;
		// Opens the new entry for writing; try-with-resources closes the descriptor.
		try (
				ParcelFileDescriptor pfd =
						resolver.openFileDescriptor(fileUri, "w", null))
		{
			Files.copy(file.toPath(),
					new FileOutputStream(pfd.getFileDescriptor()));
		}
		catch (IOException e) {
			isSuccess = false;
		}

		// A failed copy leaves no partial file in shared storage.
		if (!isSuccess) {
			resolver.delete(fileUri, null, null);
			return false;
		}
		// Cleared so the update changes only IS_PENDING and not the display name.
		values.clear();
		values.put(MediaStore.MediaColumns.IS_PENDING, 0);
		resolver.update(fileUri, values, null, null);

		return isSuccess;
	}

	private void shareFile(File file) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		FileShare.shareFile(
				activity,
				file,
				getString(getFileTypeId()),
				getString(StringIds.shareTitle)
		);
	}

	private void saveToExternalStorage(File file) {
		Context context = getContext();
		if (context == null) {
			return;
		}

		ContentResolver resolver = context.getContentResolver();
		// Names the primary shared storage volume.
		Uri contentUri = MediaStore.Files.getContentUri("external_primary");

		boolean isSuccess =
				copyFileToUri(resolver, contentUri, file);

		if (isSuccess) {
			showToast(context, StringIds.saveSucceeded);
		}
		else {
			showToast(context, StringIds.saveFailed);
		}
	}

	private void saveAllToExternalStorage(ArrayList<File> files) {
		Context context = getContext();
		if (context == null) {
			return;
		}

		ContentResolver resolver = context.getContentResolver();
		Uri contentUri = MediaStore.Files.getContentUri("external_primary");

		// One failed copy makes the whole batch report failure, but the loop still copies the
		// remaining files; an empty selection reports success.
		boolean isSuccess = true;
		for (File file : files) {
			if (!copyFileToUri(resolver, contentUri, file)) {
				isSuccess = false;
			}
		}

		if (!isSuccess) {
			showToast(context, StringIds.saveFailed);
		}
		else {
			showToast(context, StringIds.saveSucceeded);
		}
	}

	private void renameFile(File file) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		RenameFileDialog.show(activity, file, this::onRenamed);
	}

	private void confirmDeleteFile(File file) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		// Deletion runs from the dialog's listener, not here.
		DeleteFileDialog.show(activity, (dialog, which) -> deleteFile(file, dialog, which));
	}

	private void confirmDeleteFiles(ArrayList<File> files) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		DeleteFilesDialog.show(activity, (dialog, which) -> deleteFiles(files, dialog, which));
	}

	private void openInFillEditor(File file) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		Intent intent = new Intent(activity, Fill.class);
		intent.setData(Uri.fromFile(file));
		// Because it is started from the activity, the result for request code 8 goes to the
		// activity's onActivityResult, not to this fragment.
		activity.startActivityForResult(intent, 8);
	}

	private void showToast(Context context, int stringId) {
		Toast.makeText(
				context,
				context.getString(stringId),
				Toast.LENGTH_LONG
		).show();
	}

	private ArrayList<File> collectCheckedFiles(ListView listView) {
		// List positions equal indexes in files because the adapter wraps that list in order; for
		// example, checked positions 0 and 2 yield files 0 and 2.
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		ArrayList<File> result = new ArrayList<>();
		for (int i = 0; i < listView.getCount(); i++) {
			// SparseBooleanArray.get returns false for positions that were never checked.
			if (checked.get(i)) {
				result.add(files.get(i));
			}
		}
		return result;
	}

	private void dispatchBulkAction(int menuId, ArrayList<File> checkedFiles) {
		if (menuId == ViewIds.actionShare) {
			FragmentActivity activity = getActivity();
			if (activity == null) {
				return;
			}
			FileShare.shareFiles(
					activity,
					checkedFiles,
					getString(getFileTypeId()),
					getString(StringIds.shareTitle)
			);
		}
		else if (menuId == ViewIds.actionSave) {
			saveAllToExternalStorage(checkedFiles);
		}
		else if (menuId == ViewIds.actionDelete) {
			confirmDeleteFiles(checkedFiles);
		}
	}

	private void dispatchItemAction(int menuId, long id) {
		// ArrayAdapter uses the position as the item id, so the id indexes files directly.
		File file = files.get((int) id);

		if (menuId == ViewIds.actionConvert) {
			convertFile(file);
		}
		else if (menuId == ViewIds.actionShare) {
			shareFile(file);
		}
		else if (menuId == ViewIds.actionSave) {
			saveToExternalStorage(file);
		}
		else if (menuId == ViewIds.actionRename) {
			renameFile(file);
		}
		else if (menuId == ViewIds.actionDelete) {
			confirmDeleteFile(file);
		}
		else {
			// Any menu id not matched above opens the file in the Fill activity.
			openInFillEditor(file);
		}
	}

	/**
	 * Returns true when there is nothing to show: no context, no files directory, or a directory
	 * that cannot be listed or is empty. Otherwise it refills files and returns false.
	 */
	private boolean loadFiles() {
		Context context = getContext();

		if (context == null) {
			return true;
		}

		File internalStorageDirectory = context.getFilesDir();
		if (internalStorageDirectory == null) {
			return true;
		}

		// Subdirectory of internal storage named by the subclass's string resource.
		File directory = new File(
				internalStorageDirectory,
				getString(getDirectoryId())
		);
		// The Output tab lists the folder the forms are saved into, which Settings may have changed.
		if (getDirectoryId() == StringIds.outputFilesDirectory) {
			directory = new File(app.App.getInstance().getAppFolder());
		}

		File[] fileSet = directory.listFiles();

		if (fileSet == null) {
			return true;
		}

		files.clear();
		// Each entry is wrapped in NamedFile so the list shows only its name.
		files.addAll(
				Arrays.stream(fileSet)
						.map(NamedFile::new)
						.collect(Collectors.toList())
		);
		// Newest first: a file modified later sorts before an older one.
		files.sort(Comparator.comparingLong(File::lastModified).reversed());

		return fileSet.length <= 0;
	}

	private void onRenamed(String name) {
		updateListVisibility();
	}

	private static boolean consumeItemLongClick(
			AdapterView<?> adapterView, View view, int position, long id) {
		// Returning true marks the long press as handled, so no further long-click handling
		// follows.
		return true;
	}

	private void deleteFile(File file, DialogInterface dialog, int which) {
		try {
			// The list is reloaded afterwards whatever delete returned.
			file.delete();
			updateListVisibility();
		}
		catch (Exception e) {
			// we tried...
		}
	}

	private void deleteFiles(
			ArrayList<File> files,
			@SuppressWarnings("unused") DialogInterface dialog,
			@SuppressWarnings("unused") int which) {

		for (File file : files) {
			try {
				file.delete();
			}
			catch (Exception e) {
				// we tried...
			}
		}
		// Reloaded once after the whole batch rather than after each file.
		updateListVisibility();
	}

	private void updateListVisibility() {
		if (loadFiles()) {
			if (listView != null) {
				listView.setVisibility(View.GONE);
			}
			if (emptyView != null) {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			if (listView != null) {
				listView.setVisibility(View.VISIBLE);
				// Needed because loadFiles changed the list behind the adapter.
				fileAdapter.notifyDataSetChanged();
			}
		}
	}

	private void setupListView(
			ListView listView,
			ArrayAdapter<File> adapter) {

		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(
				(parent, view, position, id) ->
						consumeItemLongClick(parent, view, position, id));
		listView.setOnItemClickListener(this);
		// Modal multi-choice mode shows the SelectionModeCallback action bar while items are
		// checked.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new SelectionModeCallback() {
			@Override
			public boolean onActionItemClicked(
					ActionMode actionMode, MenuItem menuItem) {
				// The checked files are collected before finishing the mode clears the selection.
				dispatchBulkAction(
						menuItem.getItemId(),
						collectCheckedFiles(listView)
				);
				// Ending the mode also resets the selection counter in SelectionModeCallback.
				actionMode.finish();
				return true;
			}
		});
	}

	@Override
	public void onItemClick(
			AdapterView<?> parent, View view, int position, long id) {
		Context context = getContext();
		if (context == null) {
			return;
		}

		// Anchored to the tapped row.
		PopupMenu popupMenu = new PopupMenu(context, view);
		popupMenu.setOnMenuItemClickListener(
				new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem menuItem) {
						dispatchItemAction(menuItem.getItemId(), id);
						return true;
					}
				}
		);
		popupMenu.inflate(getPopupMenuId());
		popupMenu.show();
	}
}
