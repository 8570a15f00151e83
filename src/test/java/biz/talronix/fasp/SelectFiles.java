/*
 * Shared helpers for the Select tests. put writes a file into a folder of the app's files
 * directory, and start opens Select past the startup screens. list finds a tab's file list, names
 * reads it back as a comma-joined string, and choose taps a row and picks an item from the popup
 * menu that appears. MediaStoreStandIn, registered under the MediaStore authority by install(),
 * keeps inserted rows in a static map and serves their files from a temp folder. This lets tests
 * inspect what the app saved to shared storage.
 */
package biz.talronix.fasp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;

import app.App;
import app.ViewIds;

/** Test helper for Select's tabs: files in a tab's folder, the tab's list, its row popup menu. */
final class SelectFiles {

	static File put(String folder, String name) throws Exception {
		// The folder is one level under the files directory, such as input; mkdirs creates it if
		// needed. The content is "content of " plus the name, which the tests compare against.
		File file = new File(App.getInstance().getFilesDir(), folder + "/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("content of " + name).getBytes(StandardCharsets.UTF_8));
		return file;
	}

	static Select start() {
		FieldForms.forgetFileProviderRoots();
		// Startup.passed lets Select skip the EULA and changelog screens that SelectStartTest
		// walks through.
		Startup.passed(App.getInstance());
		Select select = Robolectric.buildActivity(Select.class).setup().get();
		FieldForms.idle();
		return select;
	}

	/** The list of the tab whose fragment is of the given class. */
	static ListView list(Select select, Class<? extends Fragment> tab) {
		for (Fragment fragment : select.getSupportFragmentManager().getFragments()) {
			// A matching fragment without a view is passed over, so only a tab whose view exists
			// is returned.
			if (tab.isInstance(fragment) && fragment.getView() != null) {
				return fragment.getView().findViewById(ViewIds.fileList);
			}
		}
		throw new AssertionError("no tab " + tab.getSimpleName());
	}

	static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(names.length() > 0 ? "," : "").append(list.getAdapter().getItem(i));
		}
		// A hidden list counts as empty whatever its adapter holds, because the tab then shows its
		// empty text instead.
		return list.getVisibility() == ListView.VISIBLE ? names.toString() : "";
	}

	/** Taps the row and picks the popup menu's item of that title. */
	static void choose(ListView list, int row, String action) {
		// The row index serves as both position and id.
		list.performItemClick(list.getChildAt(row), row, row);
		FieldForms.idle();
		// The menu is the application's latest popup window; its content is a ListView whose items
		// are MenuItem objects.
		ListView menu = (ListView) shadowOf(App.getInstance()).getLatestPopupWindow().getContentView();
		ListAdapter items = menu.getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (action.equals(String.valueOf(((MenuItem) items.getItem(i)).getTitle()))) {
				menu.performItemClick(null, i, i);
				FieldForms.idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + action);
	}

	/** Plays the device's MediaStore: each inserted row is a file of its display name in a folder. */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Static and insertion-ordered, so tests can count rows and read the first one after the
		 * app's resolver calls; the keys are the row URIs that insert returns.
		 */
		static final Map<Uri, ContentValues> rows = new LinkedHashMap<>();
		static File folder;

		static void install() throws Exception {
			rows.clear();
			folder = Files.createTempDirectory("shared").toFile();
			Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Row URIs end in the map size plus one: the first insert gets /1, the second /2.
			Uri row = Uri.withAppendedPath(uri, String.valueOf(rows.size() + 1));
			// The values are copied, so later changes by the caller do not reach the stored row.
			rows.put(row, new ContentValues(values));
			return row;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			// update merges into the stored row; for example, an IS_PENDING of 0 replaces the
			// inserted value.
			rows.get(uri).putAll(values);
			return 1;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			// Returns 0 when the row is not present.
			return rows.remove(uri) == null ? 0 : 1;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// The file is the row's DISPLAY_NAME inside folder; if folder was deleted, the open
			// throws FileNotFoundException.
			File file = new File(folder, rows.get(uri).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}
}
